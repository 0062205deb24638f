package utils

import android.content.res.ColorStateList
import colors.ColorStateLists

/**
 * Unchecked views take falseColor, checked ones trueColor.
 */
fun createStateColorList(falseColor: Int, trueColor: Int): ColorStateList =
    ColorStateLists.forCheckedState(falseColor, trueColor)
