/*
 * Forwards each camera-change event from a Mapbox map to the provider it was built with, passing
 * along that map and the event unchanged.
 */
package com.quadarix.mapbox.internal;

import com.mapbox.maps.CameraChanged;
import com.mapbox.maps.CameraChangedCallback;
import com.mapbox.maps.MapboxMap;

public final class CameraChangeListener implements CameraChangedCallback {
    public final MapboxMap map;
    public final MapProvider provider;

    public CameraChangeListener(MapProvider provider, MapboxMap map) {
        this.map = map;
        this.provider = provider;
    }

    @Override
    public final void run(CameraChanged cameraChanged) {
        provider.subscribeStyleOnCameraChange(map, cameraChanged);
    }
}
