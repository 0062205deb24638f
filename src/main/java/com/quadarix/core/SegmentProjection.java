/*
 * Finds the point on segment v1–v2 closest to p, measured in unit-scale Mercator coordinates and
 * converted back to latitude and longitude.
 */
package com.quadarix.core;

import com.quadarix.core.models.MPLatLng;

abstract class SegmentProjection {

    public static MPLatLng nearestPointOnSegment(MPLatLng p, MPLatLng v1, MPLatLng v2) {

        MercatorProjection projection = new MercatorProjection(1.0);

        WorldPoint pp = projection.project(p);
        WorldPoint vv1 = projection.project(v1);
        WorldPoint vv2 = projection.project(v2);

        WorldPoint v = new WorldPoint(vv2.x - vv1.x, vv2.y - vv1.y);
        // A zero-length segment returns v1 itself.
        if ( v.x == 0.0 && v.y == 0.0 ) {
            return v1;
        }

        // w.x is the dot product of p minus v1 with the segment vector, so t is the fraction along
        // the segment. For example, v1 (0,0), v2 (2,0) and p (3,1) give 6/4 = 1.5, which is
        // clamped to 1, giving v2.
        WorldPoint w = new WorldPoint(pp.x * v.x - vv1.x * v.x + pp.y * v.y  - vv1.y * v.y , 0);

        double denom = (v.x * v.x) + (v.y * v.y);

        double t = w.x / denom;

        if (t < 0.0) {
            t = 0.0;
        } else if (t > 1.0) {
            t = 1.0;
        }

        return projection.unproject(new WorldPoint(vv1.x + t * v.x, vv1.y + t * v.y));
    }

}
