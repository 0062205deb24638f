/*
 * Invokes the stored data according to kind. Kind 0 calls it as a no-argument function and ignores
 * the argument. Any other kind calls the function currently held in a MutableState, passing the
 * argument as an InputEvent.
 */
package app.event.activitydetail

import android.view.InputEvent
import androidx.compose.runtime.MutableState as MutableValueHolder

class ViewClickDispatcher(
    private val data: Any,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(argument: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (data as () -> Unit).invoke()
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (data as MutableValueHolder<(InputEvent) -> Unit>).value.invoke(argument as InputEvent)
            }
        }
    }
}
