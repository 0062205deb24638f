package com.quadarix.core;

import com.quadarix.core.models.MPLatLng;
import java.util.List;

/** Called on a map click with the locations hit; true consumes the click. */
public interface MPOnMapClickListener {
    boolean onMapClick(MPLatLng latLng, List<MPLocation> locations);
}
