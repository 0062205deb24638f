package app.favorites.automations

import app.extensions.deletedValues
import app.extensions.differences

/**
 * Collects the ids derived from the favorite ids of the repository and passes each one
 * to [MyActivitiesAutomation.removeFromScheduleIfOnlyOne].
 */
private class ScheduleSetupCoroutine(
    private val automation: MyActivitiesAutomation
) {
    private val repository get() = automation.repository

    /**
     * Suspends for as long as the favorite-id flow is collected; each emitted list is handled id
     * by id, in order.
     */
    suspend operator fun invoke() {
        repository.favoriteIds()
            .differences()
            .deletedValues()
            .collect { ids: List<Long> ->
                ids.forEach { id ->
                    automation.removeFromScheduleIfOnlyOne(id)
                }
            }
    }
}
