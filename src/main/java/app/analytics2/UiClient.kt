package app.analytics2

import k0.y0_2

/**
 * As a data class, its equality and hashCode depend only on isBottomSheetVisible.
 */
data class UiClient(
    val isBottomSheetVisible: y0_2,
)
