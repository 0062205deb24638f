package com.quadarix.core;

import com.quadarix.core.models.MPLatLngBounds;
import com.zendabex.micommon.MICoordinate;
import com.zendabex.micommon.MICoordinateBounds;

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

    /**
     * True when the point lies in the geometry; here, in its bounds. Polygons test their outline.
     */
    public boolean isInside(MPPoint p) {
        MPLatLngBounds bounds = getLatLngBounds();
        return p != null && bounds != null && bounds.contains(p.getLatLng());
    }

    public boolean isInside(com.quadarix.core.models.MPLatLng latLng) {
        return latLng != null && isInside(new MPPoint(latLng.getLat(), latLng.getLng()));
    }

    /**
     * Drops values computed from the coordinates (bounds, area) so they are computed again. This
     * base keeps none.
     */
    public void clearCache() {
    }

    /**
     * The bounds in the search index's form.
     */
    public MICoordinateBounds toMICoordinateBounds() {
        MPLatLngBounds bounds = getLatLngBounds();
        return new MICoordinateBounds(
                new MICoordinate(bounds.getSouthWest().getLat(), bounds.getSouthWest().getLng()),
                new MICoordinate(bounds.getNorthEast().getLat(), bounds.getNorthEast().getLng()));
    }
}
