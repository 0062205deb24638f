package app.geolocation

import analytics.track
import context.GlobalContextHolder
import zalbero.AddToZalbeRoAnalytics
import zalbero.RemoveFromZalbeRoAnalytics
import app.filtering2.CardAdapter
import app.filtering2.ListItem
import app.logging.logFailure
import app.work.TaskRunner

class CallbackHandler(val kind: Int, val owner: Any, val payload: Any) : (Any?) -> Unit {

    /**
     * Kind 0 completes a geofence removal task; any other kind toggles a performer card's
     * favourite state.
     */
    override fun invoke(arg: Any?): Unit {
        when (kind) {
            0 -> return run {
                val b1 = owner as GoogleGeolocationProvider
                val c = payload as TaskRunner
                val e = arg as Throwable?
                if (e != null) {
                    logFailure(b1.logger, e)
                } else {
                    c.invoke()
                }
                Unit
            }

            else -> return run {
                val b1 = owner as CardAdapter.CardViewHolder
                val c = payload as ListItem.Card
                val a = b1.adapter
                val f = a.screenName
                val j = a.favorites
                val f1 = c.selected
                val b2 = c.name
                val a1 = c.id
                // selected is nullable, so only true counts as adding; null or false removes the
                // card.
                if (f1 == true) {
                    j.add(c)
                    // Each event carries the adapter's screen name plus the card's id and name.
                    GlobalContextHolder.get().track(AddToZalbeRoAnalytics(f, a1, b2))
                } else {
                    j.remove(c)
                    GlobalContextHolder.get().track(RemoveFromZalbeRoAnalytics(f, a1, b2))
                }
                Unit
            }
        }
    }
}
