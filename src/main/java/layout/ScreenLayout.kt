package layout

/**
 * The screen a feature's layout is shown in. Screen view models receive it once the screen is
 * loaded and keep it for navigation and for building their filtering bar.
 */
interface ScreenLayout {
    /** Shows the options of the filter [filterId] below the filter bar, or hides them when shown. */
    fun showSelector(filterId: String) {}
}
