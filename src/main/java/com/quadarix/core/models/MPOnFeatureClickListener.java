package com.quadarix.core.models;

/**
 * Called with the location id of a clicked map feature (extrusion, ground overlay, 3D model).
 */
public interface MPOnFeatureClickListener {
    void onFeatureClicked(String locationId);
}
