/*
 * Passes every id in each emitted list to the owner's handle, one at a time, in list order.
 */
package app.myschedule

import kotlinx.coroutines.flow.FlowCollector

class ScheduleIdsCollector(
  @JvmField val owner: AddToMyActivitiesIfOnlyScheduleItem,
) : FlowCollector<List<Long>> {

  override suspend fun emit(ids: List<Long>) {
    for (id in ids) {
      owner.handle(id)
    }
  }
}
