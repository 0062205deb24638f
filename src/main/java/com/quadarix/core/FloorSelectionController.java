/*
 * Keeps the current floor index of a map in sync between a floor selector view, the map state and
 * a building's floors. Building changes refresh the selector's list and pick a floor, taking the
 * nearest one when the map control is in automatic selection mode and an exact index match
 * otherwise. Selector taps come back through floorChangedListener, which writes the index into the
 * map state and notifies stateListener. Integer.MAX_VALUE in floorIndex means no floor is known,
 * and floorSelectorAdded records whether this controller put the selector's view into a container,
 * so only such views are removed later.
 */
package com.quadarix.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;

import java.util.List;
import java.util.Map;

public final class FloorSelectionController {
    MPBuilding building;
    int floorIndex;
    private boolean disabled = false;
    private MPFloorSelectorInterface floorSelector;
    private boolean floorSelectorAdded = false;
    FloorListener stateListener;
    private final StateCallbacks stateCallbacks;
    /**
     * User selections are applied only while a stateListener is set; with none, a tap changes
     * neither floorIndex nor the map state.
     */
    private final OnFloorSelectionChangedListener floorChangedListener = new OnFloorSelectionChangedListener() {
        @Override
        public void onFloorSelectionChanged(MPFloor pFloor) {
            // A floor has been selected by the user, update the map state internally
            if (FloorSelectionController.this.stateListener != null) {
                FloorSelectionController.this.floorIndex = pFloor.getFloorIndex();
                MapStateManager currState = FloorSelectionController.this.getStateCallbacks().getMapState();
                if (currState != null) {
                    currState.setFloorIndex(floorIndex);
                }
                FloorSelectionController.this.stateListener.onFloorChanged(pFloor);
            }
        }
    };

    public FloorSelectionController(StateCallbacks stateCallbacks, Integer initialFloorIndex) {

        // A null initial index becomes the Integer.MAX_VALUE sentinel, which getFloorIndex reports
        // as 0.
        this.floorIndex = (initialFloorIndex != null) ? initialFloorIndex : Integer.MAX_VALUE;
        this.building = null;
        this.stateCallbacks = stateCallbacks;

        //initialize the state
        if(stateCallbacks != null  && stateCallbacks.getMapState() != null){
            stateCallbacks.getMapState().setFloorIndex(this.floorIndex);
        }
    }

    public void setFloorSelector(MPFloorSelectorInterface floorSelector, ViewGroup floorSelectorContainer) {

        // The old view is removed only if this controller added it and a different selector
        // replaces it; the removal is posted to the UI thread.
        if (floorSelectorAdded && this.floorSelector != null && this.floorSelector != floorSelector) {
            // remove the old FloorSelector, now...
            View oldView = this.floorSelector.getView();
            if (oldView != null) {
                final ViewParent parent = oldView.getParent();
                if (parent instanceof ViewManager) {
                    MPThreadManager.runOnUiThread( () -> removeFromParentLater( parent, oldView ) );
                }
            }
        }

        this.floorSelector = floorSelector;
        this.floorSelectorAdded = false;

        if(this.floorSelector != null){
            if (floorSelectorContainer != null) {
                View floorSelectorView = this.floorSelector.getView();
                // A view that already has a parent is left where it is and floorSelectorAdded
                // stays false, so release will not remove it.
                if (floorSelectorView != null && floorSelectorView.getParent() == null) {
                    floorSelectorContainer.addView(floorSelectorView);
                    this.floorSelectorAdded = true;

                }
            }

            // Seeds the new selector from the map state's index rather than floorIndex;
            // stateCallbacks must be non-null here because it is dereferenced without a check.
            this.floorSelector.setSelectedFloorByZIndex(stateCallbacks.getMapState() != null ? stateCallbacks.getMapState().getFloorIndex() : Integer.MAX_VALUE);

            // set the listener so that we'll know immediately when a floor is selected in the selector
            this.floorSelector.setOnFloorSelectionChangedListener(this.floorChangedListener);

            // re-initiate the floor list with the current building and visibility of the selector
            updateFloorList(this.building);

            // If we are in "automatic" mode for the floor selector, it will select a nearest match to the floor index we're passing it
            if (stateCallbacks.getMapControl() != null && stateCallbacks.getMapControl().getFloorSelectionMode() == MPSelectionMode.AUTOMATIC) {
                updateSelectedFloor(this.building);
            }
        }
    }

    public StateCallbacks getStateCallbacks(){
        return this.stateCallbacks;
    }

    public MPFloorSelectorInterface getFloorSelector(){
        return this.floorSelector;
    }

    public boolean isDisabled(){ return this.disabled; }

    public void release() {
        if (this.floorSelector != null) {
            this.floorSelector.setOnFloorSelectionChangedListener(null);
            this.floorSelector.setList(null);
            this.floorSelector.onDestroy();

            View floorSelectorView = this.floorSelector.getView();
            if (this.floorSelectorAdded && floorSelectorView != null) {
                final ViewParent parent = floorSelectorView.getParent();
                if (parent instanceof ViewManager) {
                    MPThreadManager.runOnUiThread(() -> removeFromParent( parent, floorSelectorView ));
                }
            }

            this.floorSelectorAdded = false;
            this.floorSelector = null;
            setStateListener(null);
        }
    }


    public int getFloorIndex() { return (this.floorIndex != Integer.MAX_VALUE) ? this.floorIndex : 0; }

    /**
     * Returns null when no building is set or the building has no floor at floorIndex.
     */
    public MPFloor getCurrentFloor() {
        MPBuilding currentBuilding = this.building;
        if (currentBuilding != null) {
            if (currentBuilding.hasFloorIndex(this.floorIndex)) {
                return this.building.getFloorByIndex(this.floorIndex);
            }
        }
        return null;
    }

    /**
     * In automatic mode the chosen floor may differ from floorIndex, which is then snapped to it:
     * with floors 0, 1 and 2, no default floor and floorIndex 5, floor 2 is chosen and floorIndex
     * becomes 2. In manual mode only an exact match is selected; otherwise the raw index is passed
     * on to the selector.
     */
    private void updateSelectedFloor(MPBuilding _building)
    {
        MPFloor selectedFloor = null;

        if (stateCallbacks.getMapControl() != null && stateCallbacks.getMapControl().getFloorSelectionMode() == MPSelectionMode.AUTOMATIC) {
            selectedFloor = findNearestFloor(this.floorIndex, _building);
        } else {
            if(_building != null && _building.hasFloorIndex(this.floorIndex)){
                selectedFloor = _building.getFloorByIndex(this.floorIndex);
            }
        }

        if (selectedFloor != null) {
            this.floorIndex = selectedFloor.getFloorIndex();
            if(this.floorSelector != null){
                this.floorSelector.setSelectedFloor(selectedFloor);
            }

            if (stateCallbacks.getMapState() != null){
                stateCallbacks.getMapState().setFloorIndex(this.floorIndex);
            }
        }else {
            //If we are in manual mode, pass through the this.floorIndex so it can set the floor selector appropriately
            if (_building != null && this.floorSelector != null && (stateCallbacks.getMapControl() == null || stateCallbacks.getMapControl().getFloorSelectionMode() != MPSelectionMode.AUTOMATIC)) {
                this.floorSelector.setSelectedFloorByZIndex(this.floorIndex);
            }
        }
    }

    public void setUserPositionFloor(int pFloorIndex) {
        // pass on the UserPositionFloor to the FloorSelector
        MPFloorSelectorInterface selector = this.floorSelector;
        if (selector != null) {
            selector.setUserPositionFloor(pFloorIndex);
        }
    }

    /**
     * An empty or missing floor list is sent as null; the first argument to show follows
     * canAutoChange, so it is false while no building is set.
     */
    public void updateFloorList(MPBuilding _building)
    {
        if (this.floorSelector == null) {
            return;
        }
        if(_building != null && !_building.getFloors().isEmpty()) {
            List<MPFloor> floors = _building.getFloors();
            this.floorSelector.setList(floors);
        } else {
            this.floorSelector.setList(null);
        }
        this.floorSelector.show(canAutoChange(), true);
    }


    public void setStateListener(FloorListener stateListener) {
        if (stateListener == null){
            this.stateListener = null;
        } else{
            this.stateListener = stateListener;
        }
    }

    /**
     * Buildings are compared by id ignoring case, a null building counting as an empty id. The
     * field is replaced either way, but the floor list and selection are refreshed only when the
     * id changes, so setting another object with the same id refreshes nothing.
     */
    public void setBuilding(MPBuilding building) {
        String newId =  (building != null) ? building.getId() : "";
        MPBuilding building2 = this.building;
        String oldId =  (building2 != null) ? building2.getId() : "";
        this.building = building;
        if(!newId.equalsIgnoreCase(oldId)){
            // update the floors in the floor selector on the new building object and visibility
            updateFloorList(building);
            updateSelectedFloor(building);
        }
    }
    public void onZoomLevelChanged(float zoom) {
        // Let the zoom level change the floor selector view
        if (canAutoChange()) {
            MPFloorSelectorInterface selector = this.floorSelector;
            selector.zoomLevelChanged(zoom);
        }
    }


    /**
     * Stores the index without checking it against the building; the selector follows only when
     * auto change is allowed and the selector has auto floor change enabled, while the map state
     * is updated regardless.
     */
    public void setFloorIndex(int index){
        this.floorIndex = index;
        if(this.floorSelector != null && canAutoChange() && this.floorSelector.isAutoFloorChangeEnabled()) {
            //Update the floor index back to the caller if automatic mode is active
            this.floorSelector.setSelectedFloorByZIndex(index);
        }
        if (stateCallbacks.getMapState() != null){
            stateCallbacks.getMapState().setFloorIndex(this.floorIndex);
        }
    }

    /**
     * True only when not disabled and both a selector and a building are present.
     */
    private boolean canAutoChange() {
        return !this.disabled && this.floorSelector != null && this.building != null;
    }
    /**
     * Enabling shows the selector only if canAutoChange also holds; a missing building keeps it
     * hidden even when not disabled.
     */
    public void setDisabled(boolean disabled){
        this.disabled = disabled;
        if (canAutoChange()) {
            this.floorSelector.show(true, true);
        } else if(this.floorSelector != null) {
            this.floorSelector.show(false, false);
        }
    }

    /**
     * Prefers an exact index match, then the building's default floor when its index isn't the
     * sentinel, then the floor with the smallest absolute index difference. Ties keep the first
     * floor met in the map's iteration order, and an empty floor map gives null.
     */
    public MPFloor findNearestFloor(int _zIndex, MPBuilding _building) {

        MPFloor nearestFloor = null;

        if (_building == null) {
            return null;
        }

        if(_building.hasFloorIndex(_zIndex)){
            return _building.getFloorByIndex(_zIndex);
        }

        int defaultFloorZIndex = _building.getDefaultFloorIndex();
        if (defaultFloorZIndex != Integer.MAX_VALUE) {
            return _building.getDefaultFloor();
        }

        // Iterate through the floors and find the one with the smallest difference in Z index
        long smallestDifference = Long.MAX_VALUE;
        long difference;
        for (Map.Entry<Integer, MPFloor> floorEntry : _building.getFloorsByIndex().entrySet())
        {
            // The subtraction is done in long so the sentinel cannot overflow: a key of -5 against
            // Integer.MAX_VALUE gives 2147483652 instead of wrapping negative.
            difference = Math.abs((long) floorEntry.getKey() - _zIndex);
            if (difference < smallestDifference) {
                smallestDifference = difference;
                nearestFloor = floorEntry.getValue();
            }
        }
        return nearestFloor;
    }


    /**
     * Callers check that the parent is a ViewManager before posting this cast.
     */
    private static void removeFromParentLater(final ViewParent parent, final View aView ) {
        ((ViewManager) parent).removeView(aView);
    }

    private static void removeFromParent( ViewParent parent, View aView ) {
        ((ViewManager) parent).removeView(aView);
    }


}
