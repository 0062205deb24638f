/*
 * Holds one floor of a building, filled from JSON through the annotated fields and from setters
 * for building ids, index and overlay. Three derived views are built lazily on first request and
 * cached: the floor as an MPLocation, the outline as nested lat/lng lists and a centre point.
 * These caches are only assigned while null, so setters called after a view was built do not
 * change that view. Visibility is delegated to the tile overlay when one is attached.
 */
package com.quadarix.core;

import com.google.gson.annotations.SerializedName;
import com.quadarix.core.models.MPITileOverlay;
import com.quadarix.core.models.MPLatLng;
import com.quadarix.core.models.MPLatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Representation of a single instance of Floor
 */

public class MPFloor implements MPEntity
{
    /**
     * Integer.MAX_VALUE marks an unset floor; MPFilter compares against it to decide whether a
     * floor index was chosen.
     */
    public static final int NO_FLOOR_INDEX = Integer.MAX_VALUE;
    public static final int DEFAULT_GROUND_FLOOR_INDEX = 0;
    private MPLocation locationCache;
    private List<List<List<MPLatLng>>> outlineLatLngs;
    private MPPoint position;


    @SerializedName( "aliases" )
    private String[] aliases;
    @SerializedName( "status" )
    private Integer status;
    @SerializedName( "geometry" )
    private MPMultiPolygonGeometry geometry = new MPMultiPolygonGeometry();
    @SerializedName( "name" )
    private String displayName;
    private String buildingAdminId;
    private String buildingId;
    @SerializedName( "id" )
    private String floorId;
    @SerializedName( "floorIndex" )
    private int floorIndex;
    private MPITileOverlay tileOverlay;
    private String currentStyle;


    public MPFloor( int floorIndex, String displayName, String buildingId )
    {
        this.buildingId = buildingId;
        this.displayName = displayName;
        this.floorIndex = floorIndex;
    }

    public final MPLocation toLocation( String venueId )
    {
        // venueId is used only on the first call; later calls return the cached location whatever
        // venue is passed.
        if ( locationCache == null )
        {
            MPLocation.Builder builder = new MPLocation.Builder( floorId );
            builder.setName( displayName ).setCategories( Collections.singletonList( "floor" ) ).setVenue( venueId ).setBuilding( buildingAdminId ).setFloorIndex( floorIndex ).setGeometry( geometry ).setLocationType( "floor" ).setFloorIndex( floorIndex ).setStatus( status ).setAliases( aliases );
            locationCache = builder.build();
        }
        return locationCache;
    }

    public int compareTo( MPFloor other )
    {
        // Orders floors by index alone: 1 against 3 gives -1, 3 against 1 gives 1, and equal
        // indices give 0 even for floors of different buildings.
        final int thisZIndex = floorIndex;
        final int otherZIndex = other.getFloorIndex();
        if ( thisZIndex != otherZIndex )
        {
            return thisZIndex < otherZIndex ? -1 : 1;
        }
        return 0;
    }

    @Override
    public MPLatLngBounds getBounds()
    {
        return geometry.getLatLngBounds();
    }

    public String getBuildingId()
    {
        return buildingId;
    }

    @Deprecated( since = "4.0.3" )
    public String getCurrentStyle()
    {
        return currentStyle;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String[] getFloorAliases()
    {
        return aliases;
    }

    public String getFloorId()
    {
        return floorId;
    }

    public int getFloorIndex()
    {
        return floorIndex;
    }

    public MPMultiPolygonGeometry getGeometry()
    {
        return geometry;
    }

    public double[][][][] getOutline()
    {
        return geometry.mCoordinates;
    }

    public  List<List<List<MPLatLng>>> getOutlineAsLatLngList()
    {
        double[][][][] coords;
        if ( outlineLatLngs == null )
        {
            ArrayList<MPLatLng> ring;
            //outer
            ArrayList<List<MPLatLng>> exterior;
            coords = geometry.mCoordinates;
            // Polygons are read from last to first, so the result lists them in reverse of
            // mCoordinates, while rings and points inside each polygon keep their order.
            outlineLatLngs = new ArrayList<List<List<MPLatLng>>>( coords.length );
            int i = coords.length;
            while ( --i >= 0 )
            {
                exterior = new ArrayList<>( coords[i].length );
                for ( double[][] polygon : coords[i] )
                {
                    ring = new ArrayList<>( polygon.length );
                    for ( double[] p : polygon )
                    {
                        // Each point array is swapped: p = {12.5, 55.7} becomes MPLatLng(55.7,
                        // 12.5), the second element going first.
                        ring.add( new MPLatLng( p[1], p[0] ) );
                    }
                    exterior.add( ring );
                }
                outlineLatLngs.add( exterior );
            }
        }
        return outlineLatLngs;
    }

    @Override
    public MPPoint getPosition()
    {
        if ( position == null )
        {
            // Centre of the geometry's bounds, tagged with the floor index current at the first
            // call.
            position = new MPPoint( geometry.getLatLngBounds().getCenter() );
            position.setFloorIndex( floorIndex );
        }
        return position;
    }

    public MPITileOverlay getTileOverlay()
    {
        return tileOverlay;
    }

    /**
     * @deprecated Use {@link #getFloorIndex()} instead.
     */
    @Deprecated( since = "4.1.0" )
    public int getZIndex()
    {
        return getFloorIndex();
    }

    @Override
    public boolean isPoint()
    {
        return false;
    }

    public boolean isVisible()
    {
        // Without an overlay the floor counts as hidden, and setVisible does nothing.
        if ( tileOverlay != null )
        {
            return tileOverlay.isVisible();
        }
        else
        {
            return false;
        }
    }

    public void setBuildingAdminID( String id )
    {
        buildingAdminId = id;
    }

    public void setBuildingId( String id )
    {
        buildingId = id;
    }

    @Deprecated( since = "4.0.3" )
    public void setCurrentStyle( String currentStyle )
    {
        this.currentStyle = currentStyle;
    }

    public void setFloorIndex( int index )
    {
        floorIndex = index;
    }

    public void setOverlay( String style, MPITileOverlay overlay )
    {
        tileOverlay = overlay;
        // Goes through the deprecated setter, so the style string is still recorded.
        setCurrentStyle( style );
    }

    public void setVisible( boolean visible )
    {
        if ( tileOverlay != null )
        {
            tileOverlay.setVisible( visible );
        }
    }

    /**
     * @deprecated Use {@link #setFloorIndex(int)} instead.
     */
    @Deprecated( since = "4.1.0" )
    public void setZIndex( int zIndex )
    {
        setFloorIndex( zIndex );
    }

    @Override
    public String toString()
    {
        // Detailed text only in developer mode; otherwise the default Object form.
        if ( MPDebugLog.isDeveloperMode() )
        {
            return "Floor{" + ", buildingId='" + buildingId + "'" + "displayName='" + getDisplayName() + '\'' + ", floorIndex=" + getFloorIndex() + '}';
        }
        else
        {
            return super.toString();
        }
    }
}
