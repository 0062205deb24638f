/*
 * Function object that asks the interests layout to reload when invoked.
 */
package interests.ui

import layouts.InterestsLayout

class PickerReloadAction(private val screen: InterestsLayout) : () -> Unit {
    override fun invoke() {
        screen.reload()
    }
}
