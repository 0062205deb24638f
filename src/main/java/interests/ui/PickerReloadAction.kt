package interests.ui

/**
 * Adapts the fragment's reload to a plain callback for composables.
 */
class PickerReloadAction(private val screen: InterestsPickerFragment) : () -> Unit {
    override fun invoke() {
        screen.reload()
    }
}
