/*
 * Kind 0 sends the tapped item to the ListFragment's view model events; other kinds ignore their
 * Float argument and return target's result as Float.
 */
package app.list

import app.listing2.TappedListItem

class ListEventLambda(
    private val target: Any?,
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // A null item throws at the non-null assertion before anything is sent.
            0 -> {
                (target as ListFragment).viewModel().events.send(TappedListItem(p1!!))
                return Unit
            }
            else -> {
                p1 as Float
                return ((target as Function0<*>).invoke() as Number).toFloat()
            }
        }
    }
}
