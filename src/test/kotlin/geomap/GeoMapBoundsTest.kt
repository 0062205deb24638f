package geomap

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GeoMapBoundsTest {

    @Test
    fun destinationPointEastAlongTheEquator() {
        // One degree of longitude on the equator is 2πR/360 metres.
        val east = computeDestinationPoint(LatLng(0.0, 10.0), 2 * Math.PI * 6.371009E6 / 360, 90.0)
        assertEquals(0.0, east.latitude, 1e-9)
        assertEquals(11.0, east.longitude, 1e-9)
        // At 60°N the eastward great circle bends south: 1° of arc ends at 59.985°N, 1.9994°E.
        val north = computeDestinationPoint(LatLng(60.0, 0.0), 2 * Math.PI * 6.371009E6 / 360, 90.0)
        assertEquals(1.99939, north.longitude, 1e-4)
    }

    @Test
    fun zoomFitsTheBoundsIntoTheGivenSize() {
        // The zoom fits the circle through the corners of a 1.4 degree box, whose span is the
        // diagonal, 1.4·√2 ≈ 1.98 degrees: in 256 dp that is log2(180 / 1.98) ≈ 6.5. Twice the size
        // on screen allows one zoom level more.
        val bounds = LatLngBounds(LatLng(-0.7, -0.7), LatLng(0.7, 0.7))
        val zoom = bounds.boundsZoom(256f, 256f, 0f)
        val zoomTwiceAsLarge = bounds.boundsZoom(512f, 512f, 0f)
        assertEquals(6.506f, zoom, 0.01f)
        assertEquals(zoom + 1f, zoomTwiceAsLarge, 1e-3f)
        // A smaller box gives a larger zoom.
        val smaller = LatLngBounds(LatLng(-0.1, -0.1), LatLng(0.1, 0.1)).boundsZoom(256f, 256f, 0f)
        assertTrue(smaller > zoom)
    }
}
