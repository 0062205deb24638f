package utils

import android.content.res.ColorStateList

/**
 * Unchecked views take falseColor, checked ones trueColor.
 */
fun createStateColorList(falseColor: Int, trueColor: Int): ColorStateList =
    ColorStateList(
        arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)),
        intArrayOf(falseColor, trueColor),
    )
