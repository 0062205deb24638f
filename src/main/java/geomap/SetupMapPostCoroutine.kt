/*
 * Clears the selected feature, then queues a bottom sheet state update with auto-retract off, if
 * the container exists.
 */
package geomap

internal class SetupMapPostCoroutine(private val fragment: GeoMapFragment) {

    suspend fun run() {
        fragment.clearSelectedFeature()
        fragment.viewBinding.bottomSheetContainer?.post(
            BottomSheetStateRunnable(
                fragment,
                isAutoRetract = false
            )
        )
    }
}
