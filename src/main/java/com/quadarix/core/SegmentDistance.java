package com.quadarix.core;

import com.quadarix.core.models.MPLatLng;

abstract class SegmentDistance {

    /**
     * Distance in meters from p to the nearest point of the segment v1 - v2.
     */
    public static double distanceToSegment(MPLatLng p, MPLatLng v1, MPLatLng v2) {
        return SphericalGeometry.haversineDistance(p, SegmentProjection.nearestPointOnSegment(p, v1, v2));
    }
}
