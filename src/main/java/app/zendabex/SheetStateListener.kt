/*
 * Confirms bottom-sheet value changes. It calls onHidden only when the sheet moves into Hidden
 * from another value, then stores the new value and returns true, so every change is accepted.
 */
package app.zendabex

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue as SheetVisibility
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
class SheetStateListener(
    @JvmField val sheetState: MutableState<SheetVisibility>,
    @JvmField val onHidden: () -> Any?
) : (SheetVisibility) -> Boolean {
    override fun invoke(value: SheetVisibility): Boolean {
        val hidden = SheetVisibility.Hidden
        if (value == hidden) {
            // A repeated Hidden does not call onHidden again, because the stored value is already
            // Hidden.
            if (value != sheetState.value) {
                onHidden.invoke()
            }
        }
        // The value is stored only after the comparison, so the check above sees the previous
        // value.
        sheetState.value = value
        return true
    }
}
