package app.favorites.automations

import app.extensions.deletedValues
import app.extensions.toDifferencesFlow

/**
 * Collects the ids derived from the favorite ids of the repository and passes each one
 * to [MyActivitiesAutomation.removeFromScheduleIfOnlyOne].
 */
internal class ScheduleSetupCoroutine(
    private val automation: MyActivitiesAutomation
) {
    private val repository get() = automation.activitiesManager

    /**
     * Suspends for as long as the favorite-id flow is collected; each emitted list is handled id
     * by id, in order.
     */
    suspend operator fun invoke() {
        repository.favoritesFlow
            .toDifferencesFlow()
            .deletedValues()
            .collect { ids: List<Long> ->
                ids.forEach { id ->
                    automation.removeFromScheduleIfOnlyOne(id)
                }
            }
    }
}
