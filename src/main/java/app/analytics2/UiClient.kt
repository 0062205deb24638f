/*
 * Holds a callback that receives the bottom sheet's visibility as a Boolean.
 */
package app.analytics2

data class UiClient(
    val isBottomSheetVisible: (Boolean) -> Unit,
)
