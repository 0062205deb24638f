package styleable

/**
 * The attributes a DatePickerButton reads from its layout: index 0 is android:enabled.
 */
object DatePickerButtonStyleable {
    val attrs: IntArray = intArrayOf(android.R.attr.enabled)
}
