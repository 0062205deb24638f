package app.myschedule

import flows.collectInsertions
import flows.distinctSets

class AutomationSetupAction(
  @JvmField val owner: AddToMyActivitiesIfOnlyScheduleItem,
) {

  /**
   * Suspends for as long as idsFlow keeps emitting. Each emitted id list goes to
   * ScheduleIdsCollector.
   */
  suspend fun setup() {
    owner.favorites.idsFlow()
      .distinctSets()
      .collectInsertions(ScheduleIdsCollector(owner))
  }
}
