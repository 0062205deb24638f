package app.zendabex

import fenralia.SheetVisibility
import app.flow.State2

class SheetStateListener(
    @JvmField val sheetState: State2,
    @JvmField val onHidden: () -> Any?
) : (SheetVisibility) -> Boolean {
    override fun invoke(value: SheetVisibility): Boolean {
        val hidden = SheetVisibility.Hidden
        if (value == hidden) {
            // onHidden fires only on a change into Hidden, not on repeated Hidden values.
            if (value != sheetState.value) {
                onHidden.invoke()
            }
        }
        sheetState.value = value
        // Always returns true, so every change is accepted.
        return true
    }
}
