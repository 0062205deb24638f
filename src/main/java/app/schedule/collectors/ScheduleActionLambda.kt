/*
 * Handles two unrelated callbacks chosen by kind. Kind 0 starts a schedule item holder's
 * my-schedule animation and then passes the item to the adapter's onMyScheduleClick. Any other
 * kind walks the entries in menu.a and adds to the x.g_2 passed as the argument: a labeled item
 * for each n0.d_2, an item built from a text classification for each n0.h_2 when a context is
 * present, and x.c_2.b for each n0.f_2.
 */
package app.schedule.collectors

import android.app.RemoteAction
import android.content.Context
import android.view.textclassifier.TextClassification
import com.allevan.event.schedule.viewmodel.ScheduleListItem
import p0.d0_2
import p0.e0_2
import p0.g0_2
import p0.r0_2
import p0.s0_2
import p0.t0_2
import p0.x0_2
import p0.y0_2

class ScheduleActionLambda(
    private val items: Any?,
    private val context: Any?,
    private val callbacks: Any?,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                val holder = items as BitmapScaler.ScheduleItemViewHolder
                val adapter = context as BitmapScaler
                val item = callbacks as ScheduleListItem.ScheduleItem2
                holder.myScheduleAnimation.start()
                adapter.onMyScheduleClick.invoke(item)
            }
            else -> {
                val menu = items as n0.c_2
                val androidContext = context as Context?
                val session = callbacks as n0.g_2
                val scope = it as x.g_2
                val entries = menu.a as List<*>
                // Each entry is cast to n0.b_2, so an entry of any other type throws.
                for (i in 0 until entries.size) {
                    when (val entry = entries[i] as n0.b_2) {
                        is n0.d_2 -> {
                            val label = d0_2(entry)
                            // An icon is built only when c_4 is non-zero; a zero gives an item
                            // without an icon.
                            val icon = if (entry.c_4 != 0) i1.h_2(-1930700965, true, Unit(entry)) else null
                            x.g_2.b(scope, label, icon, e0_2(entry, session), 6)
                        }
                        is n0.h_2 -> if (androidContext != null) {
                            val index = entry.c_4
                            val classification: TextClassification = entry.b
                            // A negative c_4 takes the label, icon and action from the
                            // classification itself; a non-negative one selects that remote
                            // action, so 2 picks the third entry of actions.
                            if (index < 0) {
                                val label = r0_2(classification)
                                val drawable = classification.icon
                                val icon = if (drawable != null) i1.h_2(-1123224187, true, x0_2(drawable)) else null
                                x.g_2.b(scope, label, icon, e6.d_2(1, androidContext, classification), 6)
                            } else {
                                // An index at or beyond the size of the action list throws.
                                val action = classification.actions[index] as RemoteAction
                                val index0 = index == 0
                                val label = s0_2(action, 0)
                                // The action at index 0 always gets an icon; later ones get one
                                // only if shouldShowIcon is true, so index 1 with false gets none.
                                val icon = if (index0 || action.shouldShowIcon())
                                    i1.h_2(-1261173016, true, y0_2(action)) else null
                                x.g_2.b(scope, label, icon, t0_2(action, 0), 6)
                            }
                        }
                        is n0.f_2 -> scope.a.add(x.c_2.b)
                    }
                }
            }
        }
    }
}
