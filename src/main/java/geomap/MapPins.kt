package geomap

import android.graphics.Bitmap
import com.allevan.maps.geomap.data.MapData
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng

/**
 * What the geo map draws for a feature.
 */
object MapPins {
    /**
     * A text label drawn under a feature's pin: [pinOffset] is the transparent band over the pin.
     */
    class Label(val feature: MapData.Feature, val bitmap: Bitmap, val pinOffset: Int) {
        val icon: BitmapDescriptor get() = BitmapDescriptorFactory.fromBitmap(bitmap)
        val position: LatLng? get() = feature.geometry.latLng()
    }
}
