/*
 * Resolves a map tap into matching locations when run. It projects the tap to screen pixels,
 * converts a square of 48 dp around it back to map coordinates, and asks the core for locations of
 * the given type overlapping that area. It keeps those that are in candidates, large enough,
 * contain the tap and are selectable in search, then orders them by compareLocations. The click
 * listener sees the list first and may consume it; otherwise the first hit goes to the location
 * listener.
 */
package com.quadarix.core;

import android.content.Context;
import android.graphics.Point;

import com.quadarix.core.models.MPLatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MapClickHandler implements Runnable {

    static final String TAG = "z1";
    MPLatLng latLng;
    MPIProjection projection;
    OnLocationSelectedListener locationListener;
    Context context;
    MPOnMapClickListener mapClickListener;
    List candidates;
    int locationType;

    public MapClickHandler(MPLatLng latLng, MPIProjection projection, OnLocationSelectedListener locationListener, Context context, int _locationType, List _candidates, MPOnMapClickListener mapClickListener) {
        this.latLng = latLng;
        this.projection = projection;
        this.locationListener = locationListener;
        this.context = context;
        this.mapClickListener = mapClickListener;
        this.locationType = _locationType;
        this.candidates = _candidates;
    }

    @Override
    public void run() {

        // Without a context no hit test runs; the click listener still receives the tap with an
        // empty list.
        if (context == null) {
            if (mapClickListener != null) {
                mapClickListener.onMapClick(latLng, Collections.EMPTY_LIST);
            }
            return;
        }

        Point screenPoint = projection.toScreenLocation( latLng );
        if ( screenPoint == null ) {
            MPDebugLog.LogE(TAG, "Map tapped with invalid LatLng that cannot be parsed to a screen coordinate");
            if (mapClickListener != null) {
                mapClickListener.onMapClick(latLng, Collections.EMPTY_LIST);
            }
            return;
        }

        // dpToPx(48) is the square's side and half of it the offset each way; if it yields 144 px,
        // the corners lie 72 px to each side of the tap.
        int clickRadius = CoreUtils.dpToPx( 24 * 2 );

        Point topRight = new Point(screenPoint.x+(clickRadius>>1), screenPoint.y-(clickRadius>>1));
        Point bottomLeft = new Point(screenPoint.x-(clickRadius>>1), screenPoint.y+(clickRadius>>1));
        MPLatLng topRightLatLng = projection.fromScreenLocation(topRight);
        MPLatLng bottomLeftLatLng = projection.fromScreenLocation(bottomLeft);


        // If either corner can't be projected back, neither listener is called.
        if (topRightLatLng == null || bottomLeftLatLng == null){
            return;
        }

        MPMapExtend extend = new MPMapExtend(bottomLeftLatLng,topRightLatLng);

        List<MPLocation> locations;

        locations = QuadaRix.getInternal().getLocationsOverlappingRect( extend , locationType );


        // The area threshold is proportional to the query square, whose size is fixed in pixels;
        // features with an area at or below it are skipped.
        float minArea = (float) extend.area() * 0.3402778F;

        List<MPLocation> hitLocations = new ArrayList<>(locations.size());

        // keep only candidate area features that are large enough, contain the click and are selectable
        if ( !locations.isEmpty() )
        {
            // Walks the results from the end; since the sort is stable, locations that compare
            // equal keep this reversed order.
            for( int i=locations.size(); --i>=0; )
            {
                MPLocation loc = locations.get( i );

                if( !candidates.contains( loc ) )
                {
                    continue;
                }

                if ( loc.getGeometry().getArea() > minArea && loc.getGeometry().isInside( latLng ) ) {

                    if ( loc.isSelectableInSearch() ){
                        hitLocations.add( loc );
                    }
                }
            }
        }

        if ( !hitLocations.isEmpty() ) {
            Collections.sort(hitLocations, (a, b) -> compareLocations(a, b));
        }

        if (mapClickListener != null) {
            if (hitLocations.isEmpty()) {
                hitLocations = new ArrayList<>();
            }
            // Returning true consumes the tap and skips the location listener.
            if (mapClickListener.onMapClick(latLng, hitLocations)) {
                return;
            }
        }

        if (!hitLocations.isEmpty()) {
            MPLocation location = hitLocations.get(0);

            if (location != null) {
                locationListener.onLocationSelected(location);
            }
        }
    }

    /**
     * Orders a location containing the tap before one that doesn't, then the one whose closest
     * edge is nearer. Any geometry that isn't a multipolygon is cast to MPPolygonGeometry, so
     * other geometry types throw ClassCastException. Every hit was already required to contain the
     * tap, so the distance rule decides the order here.
     */
    private int compareLocations(MPLocation loc1, MPLocation loc2 ) {

        MPGeometry geo1 = loc1.getGeometry();
        MPGeometry geo2 = loc2.getGeometry();

        // First sort based on whether or not the click was on the feature
        boolean aInside = geo1.isInside( latLng );
        if (aInside != geo2.isInside( latLng )) {
            return aInside ? -1 : 1;
        }

        // If both features are inside or outside the clicked coordinates then we'll sort by shortest distance to their edges

        double dist1;
        double dist2;

        if( geo1 instanceof MPMultiPolygonGeometry)
        {
            dist1 = ((MPMultiPolygonGeometry) geo1).getDistanceToClosestEdge( this.latLng );
        } else {
            dist1 = ((MPPolygonGeometry) geo1).getDistanceToClosestEdge( this.latLng );
        }
        if( geo2 instanceof MPMultiPolygonGeometry)
        {
            dist2 = ((MPMultiPolygonGeometry) geo2).getDistanceToClosestEdge( this.latLng );
        } else {
            dist2 = ((MPPolygonGeometry) geo2).getDistanceToClosestEdge( this.latLng );
        }

        return (dist1 < dist2) ? -1 : dist1 > dist2 ? 1 : 0;
    }

}
