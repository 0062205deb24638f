package com.quadarix.core;

import com.quadarix.core.models.MPLatLngBounds;

/**
 * Base of the GeoJSON geometries. type holds the geometry's code: POINT, POLYGON or MULTIPOLYGON.
 */
public abstract class MPGeometry {

    public static final int POINT = 0;
    public static final int POLYGON = 4;
    public static final int MULTIPOLYGON = 5;

    transient int type;

    protected MPGeometry(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public abstract MPLatLngBounds getLatLngBounds();

    public abstract MPPoint getPosition();

    /**
     * The area in square meters; zero for a point.
     */
    public abstract double getArea();
}
