/*
 * Watches the owner's favorites for newly inserted schedule ids and passes each batch to
 * ScheduleIdsCollector.
 */
package app.myschedule

import app.extensions.inserted
import app.extensions.toDifferencesFlow

class AutomationSetupAction(
  @JvmField val owner: AddToMyActivitiesIfOnlyScheduleItem,
) {

  suspend fun setup() {
    owner.scheduleManager.favoritesFlow
      .toDifferencesFlow()
      .inserted()
      .collect(ScheduleIdsCollector(owner))
  }
}
