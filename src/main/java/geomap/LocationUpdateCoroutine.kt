package geomap

import android.location.Location
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

// The user's location is only shown while it lies inside the map bounds
internal suspend fun GeoMapFragment.updateLocation(map: GoogleMap, location: Location?) {
    // A null location counts as outside the bounds, which hides the location layer.
    val isInside = location?.let {
        val l = layoutData.camera
        l.bounds?.contains(LatLng(it.latitude, it.longitude))
    } ?: false
    map.isMyLocationEnabled = isInside
}
