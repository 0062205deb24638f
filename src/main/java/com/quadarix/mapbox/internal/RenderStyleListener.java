/*
 * Carries a feature collection and a style id until a map style finishes loading, then hands both,
 * with the loaded style, to FeatureSourceUpdater.updateSource.
 */
package com.quadarix.mapbox.internal;

import com.mapbox.geojson.FeatureCollection;
import com.mapbox.maps.Style;

public final class RenderStyleListener implements Style.OnStyleLoaded {
    public final FeatureCollection features;
    public final String styleId;

    public RenderStyleListener(FeatureCollection features, String styleId) {
        this.styleId = styleId;
        this.features = features;
    }

    @Override
    public final void onStyleLoaded(Style style) {
        MapRenderer.FeatureSourceUpdater.updateSource(styleId, features, style);
    }
}
