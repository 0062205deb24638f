package com.quadarix.core;

/** Map feature kinds that can be hidden. */
public enum MPFeatureType {
    MODEL_2D,
    EXTRUSION_3D,
    MODEL_3D,
    WALLS_2D,
    WALLS_3D,
    FLOOR_PLAN,
    POLYGON_2D,
    MARKER,
    EXTRUDED_BUILDINGS
}
