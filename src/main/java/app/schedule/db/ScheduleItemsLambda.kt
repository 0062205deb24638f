/*
 * Packs two unrelated actions behind one (Any?) -> Any? function, chosen by switchCase and fed by
 * the untyped value and target fields. Case 0 treats the input as a connection and returns the
 * result of ScheduleItemsByPerformerQuery, built from value and target. Any other case ignores the
 * input. It takes a list of schedule item views and an activity detail fragment, then opens the
 * route for the first item's stage link.
 */
package app.schedule.db

import com.allevan.event.dao.StringListConverter
import app.event.activitydetail.ActivityDetailFragment
import app.event.activitydetail.ScheduleItemViewData
import app.schedule2.ScheduleItemEntity
import app.stage.cache.StageEntity
import app.timeslot.TimeSlotEntity
import androidx.sqlite.SQLiteConnection

@Suppress("UNCHECKED_CAST")
class ScheduleItemsLambda(val switchCase: Int, val value: Any?, val target: Any?) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when(switchCase) {
            0 -> {
                return ScheduleItemsByPerformerQuery(value, target).invoke(input as SQLiteConnection)
            }
            else -> {
                val items = value as List<ScheduleItemViewData>
                val fragment = target as ActivityDetailFragment
                // Only the first item's stageDetailLink is used; first() throws
                // NoSuchElementException when the list is empty.
                val detailLink = (items.first() as ScheduleItemViewData).stageDetailLink
                // Nothing happens when the link is null or when resolveRoute, called with null as
                // its second argument, returns null.
                if (detailLink != null) {
                    val route = fragment.redirectActionLinksRepository
                        .resolveRoute(detailLink, null)
                    route?.let { fragment.linksProvider
                        .openRoute(route, fragment) }
                }
            }
        }
        // Every non-zero case returns Unit, whether or not a route was opened.
        return Unit
    }
}
