/*
 * Forwards a selected floor to the owner's indoor manager; when that field is null, the selection
 * is dropped without any error.
 */
package app.map.floor;

import com.mapbox.maps.IndoorManager;

public final class FloorSelectListener implements FloorSelectCallback {
    public final FloorMapFragment owner;

    public FloorSelectListener(FloorMapFragment floorMapFragment) {
        this.owner = floorMapFragment;
    }

    @Override // app.map.floor.FloorSelectCallback
    public final void onFloorSelected(String floor) {
        IndoorManager indoorManager = owner.indoorManager;
        if (indoorManager != null) {
            indoorManager.selectFloor(floor);
        }
    }
}
