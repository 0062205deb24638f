/*
 * Watches the automation's favorites flow and passes each newly inserted item id to the
 * automation's handle method.
 */
package app.favorites.automations

import app.extensions.inserted
import app.extensions.toDifferencesFlow
import com.allevan.event.favorites.myActivities.automations.AddToMyScheduleIfOnlyOneScheduleItem

class AddToMyScheduleSetupAction(
    private val automation: AddToMyScheduleIfOnlyOneScheduleItem
) {
    suspend fun run() {
        // Suspends for as long as the favorites flow keeps emitting, handling the ids of each
        // emission one by one.
        automation
            .activitiesManager
            .favoritesFlow
            .toDifferencesFlow()
            .inserted()
            .collect { itemIds ->
                itemIds.forEach { automation.handle(it) }
            }
    }
}
