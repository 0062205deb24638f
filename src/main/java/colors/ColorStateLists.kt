package colors

import android.content.res.ColorStateList

/**
 * Colour state lists of the app's compound buttons.
 */
object ColorStateLists {
    /** [unchecked] while the button is unchecked, [checked] once it is checked. */
    fun forCheckedState(unchecked: Int, checked: Int): ColorStateList = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
        intArrayOf(checked, unchecked),
    )
}
