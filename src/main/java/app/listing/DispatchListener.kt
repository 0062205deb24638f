/*
 * Routes one callback to one of two actions, chosen by kind. Kind 0 treats target as a
 * ListingAdapter and reports the Entry argument as clicked. Any other kind connects the
 * ConnectionHandle input through the CollisionType's service, using the CollisionArgs.
 */
package app.listing

import android.view.View
import collisions.CollisionArgs
import collisions.CollisionType
import connection.ConnectionHandle
import listing.ListingItem.Entry

class DispatchListener(val kind: Int, val target: Any?, val argument: Any?) : (Any?) -> Unit {

    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                val adapter = target as ListingAdapter
                val entry = argument as Entry
                // The input is cast to View but not otherwise used, so a non-View input throws
                // even though the click itself needs only the entry.
                input as View
                adapter.onItemClick(entry)
            }
            else -> {
                val collision = target as CollisionType
                val args = argument as CollisionArgs
                val connectionHandle = input as ConnectionHandle
                collision.service.connect(connectionHandle, args)
            }
        }
    }

}
