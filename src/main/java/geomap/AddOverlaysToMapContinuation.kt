/*
 * Hands each overlay to googleMap.a in list order, then calls onComplete once; an empty list goes
 * straight to onComplete.
 */
package geomap

class AddOverlaysToMapContinuation(
    private val fragment: GeoMapFragment,
    private val overlaysToAdd: List<o9.c_2>,
    private val onComplete: () -> Unit,
) {
    suspend operator fun invoke() {
        val googleMap = fragment.googleMap

        overlaysToAdd.forEach { overlayOptions: o9.c_2 ->
            googleMap.a(overlayOptions)
        }

        onComplete()
    }
}
