/*
 * Keeps the map's current state for one MapControl: the venue, building, floor index and previous
 * floor index, the selected location, several flags, pending items, cluster items by id, and the
 * filter result. setVenue and setBuilding select the default floor automatically while no floor
 * index has been set, then notify MapControl's listeners when the id changes. setPositionResult
 * stores a position and applies it on the UI thread. Only pendingItems is guarded by a lock; every
 * other field is read and written without synchronisation.
 */
package com.quadarix.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Data structure for map state.

@SuppressWarnings ("FieldCanBeLocal")
public class MapStateManager {
    private List<MPLocation> filterResult = new java.util.ArrayList<>();
    private final MapControl mapControl;

    // Always accessed while holding its own monitor. Readers get a copy, so they never see a list
    // that is half replaced.
    private final List pendingItems;
    private int previousFloorIndex;

    private final MapCameraState featureState;

    public MapStateManager( MapControl mapControl ) {
        this.mapControl = mapControl;
        this.pendingItems = new ArrayList<>();
        // Integer.MAX_VALUE marks "no floor yet", and setVenue and setBuilding test for it before
        // choosing a default floor.
        this.previousFloorIndex = Integer.MAX_VALUE;
        this.floorIndex = Integer.MAX_VALUE;
        this.featureState = new MapCameraState();
    }

    private MPPositionResultInterface positionResult;

    private boolean ready;
    private boolean tracking;
    private boolean rotating;
    private boolean locked;
    private boolean interactive;
    private boolean labelsVisible;

    private MPVenue venue;
    private MPBuilding building;

    private int floorIndex = Integer.MAX_VALUE;

    private FloorState stateListener;

    private MPLocation location;

    // Cluster items keyed by their id, so putting a second item with the same id replaces the
    // first.
    private final HashMap items = new HashMap<>();
    private List featureBuffer = new ArrayList<>(6);

    public int getPreviousFloorIndex() {
        return previousFloorIndex;
    }

    public boolean isInteractive() {
        return interactive;
    }

    // Both hidden-feature methods delegate to featureState's map provider; nothing is stored here.
    public List<MPFeatureType> getHiddenFeatures(){
        return featureState.getMapProvider().getHiddenFeatures();
    }

    public MPBuilding getBuilding() {
        return building;
    }


    // Re-sends the stored position straight to the position controller so the lock change shows at
    // once. Unlike dispatchPosition, this does not switch to the UI thread and does not apply the
    // floor.
    public void setLocked( boolean locked ) {
        this.locked = locked;

        if( mapControl.getPositionController() != null ) {
            mapControl.getPositionController().updatePosition(positionResult);
        }

    }

    public void setPositionResult(MPPositionResultInterface positionResult ) {
        this.positionResult = positionResult;
        dispatchPosition( positionResult );
    }

    public void setRotating( boolean rotating ) {
        this.rotating = rotating;
    }

    public void setInteractive( boolean interactive ) {
        this.interactive = interactive;
    }

    public boolean isReady() {
        return ready;
    }

    public void setPendingItems( List pendingItems ) {
        synchronized (this.pendingItems) {
            // Clearing and refilling under the lock replaces the list contents in one step for
            // other threads. A null argument makes addAll throw after the list has already been
            // cleared.
            this.pendingItems.clear();
            this.pendingItems.addAll(pendingItems);
        }
    }

    public List getPendingItems() {
        synchronized (this.pendingItems) {
            return new ArrayList<>(pendingItems);
        }
    }

    public boolean isLabelsVisible() {
        return labelsVisible;
    }

    public MapCameraState getFeatureState() {
        return featureState;
    }

    public void setHiddenFeatures( List<MPFeatureType> hiddenFeatures ) {
        featureState.getMapProvider().setHiddenFeatures( hiddenFeatures );
    }

    public MPVenue getVenue() {
        return venue;
    }

    public int getFloorIndex() {
        return floorIndex;
    }

    public void setVenue( MPVenue venue ) {

        String venueId;
        String currentVenueId;

        // A null venue maps to an empty id, so moving from a venue to null counts as a change, but
        // null to null does not.
        venueId = ( venue != null ) ? venue.getId() : "";
        currentVenueId = ( this.venue != null ) ? this.venue.getId() : "";

        // The state listener is called before this.venue is updated, so getVenue() still returns
        // the old venue during the callback. It is called for every non-null venue, changed or
        // not.
        if( this.stateListener != null && venue != null ) {
            this.stateListener.onVenueChanged(venue);
        }

        this.venue = venue;

        // A default floor is chosen only while floorIndex is still the MAX_VALUE sentinel and
        // floor selection is automatic.
        if( venue != null && floorIndex == Integer.MAX_VALUE && mapControl.getFloorSelectionMode() == MPSelectionMode.AUTOMATIC ) {
            mapControl.selectFloor( venue.getDefaultFloor() );
        }

        if( !venueId.equals( currentVenueId ) ) {

            // The listener may receive null when the venue was cleared.
            OnVenueFoundAtCameraTargetListener listener = mapControl.getListenerControl().getOnVenueFoundAtCameraTargetListener();

            if( listener != null ) {
                listener.onVenueFoundAtCameraTargetListener(venue );
            }
        }
    }

    public void setBuilding( MPBuilding building ) {

        String buildingId;
        String currentBuildingId;

        buildingId = ( building != null ) ? building.getId() : "";
        currentBuildingId = ( this.building != null ) ? this.building.getId() : "";

        // Unlike setVenue, no state listener is called here, and the field is updated before the
        // floor selection and the notification.
        this.building = building;

        if( building != null && floorIndex == Integer.MAX_VALUE && mapControl.getFloorSelectionMode() == MPSelectionMode.AUTOMATIC ) {
            mapControl.selectFloor( building.getDefaultFloorIndex() );
        }

        if( !buildingId.equals( currentBuildingId ) ) {

            OnBuildingFoundAtCameraTargetListener listener = mapControl.getListenerControl().getOnBuildingFoundAtCameraTargetListener();

            if( listener != null ) {
                listener.onBuildingFoundAtCameraTargetListener(building );
            }
        }
    }

    public void setTracking( boolean tracking ) {
        this.tracking = tracking;
    }

    public void setStateListener( FloorState listener ) {
        this.stateListener = listener;
    }

    public void setFloorIndex( int floorIndex ) {
        // The previous value is saved even when it is unchanged: calling setFloorIndex(2) twice
        // leaves previousFloorIndex at 2.
        this.previousFloorIndex = this.floorIndex;
        this.floorIndex = floorIndex;
    }

    public boolean isRotating() {
        return rotating;
    }

    /** The locations a filter left on the map; empty when no filter is set. */
    public List<MPLocation> getFilterResult() {
        return filterResult;
    }

    public void setFilterResult(List<MPLocation> filterResult) {
        // Null becomes an empty list, so getFilterResult never returns null. A non-null list is
        // stored as given, so later changes by the caller show up here.
        this.filterResult = filterResult != null ? filterResult : new java.util.ArrayList<>();
    }

    public MPLocation getLocation() {
        return location;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocation( MPLocation location ) {

        // Passing null deselects the stored location and clears it. Passing a location marks it
        // selected without the info window and stores it, and nothing is called on any previously
        // stored location.
        if( location != null ) {
            this.location = location;
            this.location.setSelectionAndInfoWindow( true, false );

        } else if ( this.location != null ){
            this.location.setSelectionAndInfoWindow( false, false );
            this.location = null;
        }
    }

    public FloorState getStateListener() {
        return stateListener;
    }

    public void clearItems() {
        items.clear();
    }

    public void putItem( ClusterItem item ) {
        items.put( item.getId(), item );
    }

    public ClusterItem getItem( String id ) {
        return (ClusterItem ) items.get( id );
    }

    private void applyPosition( MPPositionResultInterface positionResult ) {
        boolean hasFloor;
        int floorIndex;

        // With no position, or a position without a floor, floor index 0 is applied.
        hasFloor = ( positionResult != null && positionResult.hasFloor() );
        floorIndex = ( hasFloor ) ? positionResult.getFloorIndex() : 0;
        mapControl.getSelectionController().applyFloor( floorIndex );

        if( mapControl.getPositionController() != null ) {
            mapControl.getPositionController().updatePosition(positionResult);
        }
    }

    public final void dispatchPosition( final MPPositionResultInterface positionResult ) {
        // Returns without action when the map context or provider is missing. The position is
        // still stored by setPositionResult and is re-sent by a later setLocked.
        if( mapControl.getMapControlContext() == null ||
                featureState.getMapProvider() == null ) {
            return;
        }

        // The lambda captures the argument, so the UI thread applies the position passed here even
        // if a newer one is stored first.
        MPThreadManager.runOnUiThread(() -> applyPosition( positionResult ));
    }
}
