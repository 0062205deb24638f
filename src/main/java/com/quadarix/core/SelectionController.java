/*
 * Keeps venue, building, floor and location selection in step between the map state, a
 * FloorSelectionController and the map provider. onVenueFound, exposed as venueFoundListener,
 * takes the venue found at the camera target and updates the state's venue. It then finds the
 * visible building nearest the camera target and passes it to updateSelectedBuilding.
 * selectLocation records the location, notifies the listener, optionally changes floor and
 * highlights the location on the provider. If the marker sits near or past the view edge, it
 * computes a shifted camera target before moving the camera. Most methods stop early when the
 * state callbacks supply no map state.
 */
package com.quadarix.core;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;

import com.quadarix.core.models.MPIMapProvider;
import com.quadarix.core.models.MPIMarker;
import com.quadarix.core.models.MPLatLng;
import com.quadarix.core.models.MPLatLngBounds;

import java.util.List;

public class SelectionController {

    /**
     * Method reference handed out so that venue lookups at the camera target end in onVenueFound.
     */
    final OnVenueFoundAtCameraTargetListener venueFoundListener = this::onVenueFound;
    static final String TAG = "x2";
    /**
     * Only AUTOMATIC lets a building change found at the camera reach the map state;
     * selectBuilding ignores this mode.
     */
    private MPSelectionMode buildingSelectionMode;
    private MPSelectionMode locationSelectionMode;
    private final FloorSelectionController selectionHolder;
    private final ListenerCallbacks listenerCallbacks;
    private StateCallbacks stateCallbacks;
    private final MapCallbacks mapCallbacks;

    public SelectionController(final StateCallbacks stateCallbacks, final MapCallbacks mapCallbacks, final ListenerCallbacks listenerCallbacks, final MPSelectionMode initialBuildingSelectionMode, final MPSelectionMode initialLocationSelectionMode, final Integer initialFloorIndex) {
        this.selectionHolder = new FloorSelectionController(stateCallbacks, initialFloorIndex);
        this.buildingSelectionMode = initialBuildingSelectionMode;
        this.locationSelectionMode = initialLocationSelectionMode;
        this.stateCallbacks = stateCallbacks;
        this.mapCallbacks = mapCallbacks;
        this.listenerCallbacks = listenerCallbacks;
    }

    public MPSelectionMode getLocationSelectionMode() {
        return locationSelectionMode;
    }

    public FloorSelectionController getSelectionState() {
        return selectionHolder;
    }

    private void onVenueFound(final MPVenue venue) {
        // A missing venue on either side counts as having no ID, so the state's venue is rewritten
        // only when it actually changes. A null venue also clears the building.
        final boolean isVenueAtCenter = venue != null;

        final String newVenueID = isVenueAtCenter ? venue.getId() : "";
        final MapStateManager state = stateCallbacks.getMapState();
        if (state == null) {
            return;
        }
        final MPVenue currentVenueInState = state.getVenue();
        final String currentVenueID = (currentVenueInState == null) ? "" : currentVenueInState.getId();

        if (!newVenueID.equals(currentVenueID)) {
            state.setVenue(venue);
        }

        if (isVenueAtCenter) {
            findBuildingAtCameraTarget(this::updateSelectedBuilding);
        } else {
            updateSelectedBuilding((MPBuilding) null);
        }
    }

    public MPSelectionMode getBuildingSelectionMode() {
        return buildingSelectionMode;
    }

    public void setLocationSelectionMode(MPSelectionMode locationSelectionMode) {
        this.locationSelectionMode = locationSelectionMode;
    }

    /**
     * Explicit selection: updates the holder and, when it exists, the map state, whatever
     * buildingSelectionMode is set to.
     */
    public void selectBuilding(MPBuilding building) {
        selectionHolder.setBuilding(building);
        if (stateCallbacks.getMapState() != null)
            stateCallbacks.getMapState().setBuilding(building);
    }

    public void setBuildingSelectionMode(MPSelectionMode buildingSelectionMode) {
        this.buildingSelectionMode = buildingSelectionMode;
    }

    public void refreshSelection() {
        // The map is refreshed only when a selected location was actually cleared.
        if (deselectMarker(null))
            mapCallbacks.refreshMap();
    }

    public boolean deselectMarker(MPIMarker marker) {
        final MapStateManager state = stateCallbacks.getMapState();
        if (state == null) {
            return false;
        }

        boolean deselectedMarkerResult = false;

        // A null marker means the location currently held in the state; otherwise the location is
        // looked up from the marker.
        MPLocation locationItemToDeselect = (marker == null) ? state.getLocation() : QuadaRix.getLocationByMarker(marker);

        // The provider is told to deselect even when no location is found, but the method returns
        // true only if a location was cleared.
        if (stateCallbacks.getMapControl() != null && stateCallbacks.getMapControl().getMapProvider() != null)
            stateCallbacks.getMapControl().getMapProvider().deselectLocation();

        if (locationItemToDeselect != null) {
            state.setLocation((MPLocation) null);
            locationItemToDeselect.setSelectionAndInfoWindow(false, false);
            deselectedMarkerResult = true;
        }

        return deselectedMarkerResult;
    }

    public void applyFloor(final int floorIndex) {
        final MapStateManager mapState = stateCallbacks.getMapState();

        // The holder takes the new index first, so the visibility update, the render callback and
        // the floor listener all run after the index is stored.
        selectionHolder.setFloorIndex(floorIndex);

        mapCallbacks.updateVisibilityOfSelection();

        if (RenderControl.getRenderStarter() != null) {
            RenderControl.getRenderStarter().onResult();
        }

        if (mapState != null) {
            FloorState stateListener = mapState.getStateListener();
            if (stateListener != null) {
                stateListener.onFloorChanged(mapState.getFloorIndex());
            }
        }
    }


    /**
     * Calls the listener synchronously with the visible building nearest the camera target. It
     * passes null when the visible region cannot be read, no buildings are loaded, or none is in
     * view. With no map state the listener is not called at all.
     */
    public final void findBuildingAtCameraTarget(final OnBuildingFoundAtCameraTargetListener listener) {
        if (stateCallbacks.getMapState() == null)
            return;
        final MPIMapProvider apiMap = stateCallbacks.getMapState().getFeatureState().getMapProvider();
        MPLatLngBounds visibleRegion = null;
        try {
            // Reading the projection may throw IllegalStateException; it is logged and the region
            // stays null, so the listener receives null.
            visibleRegion = apiMap.getCameraOperator().getProjection().getVisibleRegion().latLngBounds;
        } catch (final IllegalStateException e) {
            MPDebugLog.LogE(TAG, "IllegalStateException caught: " + e.getMessage());
        }

        final MPLatLng cameraLatLng = apiMap.getCameraOperator().getCameraPosition().getTarget();
        final MPBuildingCollection buildings = QuadaRix.getBuildings();
        MPBuilding building = null;
        if (buildings != null && visibleRegion != null) {
            final List<MPBuilding> visibleBuildings = buildings.getBuildingsInBounds(visibleRegion);
            if (visibleBuildings != null && !visibleBuildings.isEmpty()) {
                building = MPBuildingCollection.getBuildingClosestToCameraTarget(cameraLatLng, visibleBuildings);
            }
        }
        listener.onBuildingFoundAtCameraTargetListener(building);
    }

    private void updateSelectedBuilding(final MPBuilding newBuilding) {
        final MapStateManager state = stateCallbacks.getMapState();
        if (state != null) {
            // Building selection
            final String newBuildingId = newBuilding != null ? newBuilding.getId() : "";
            final MPBuilding currentBuildingInState = state.getBuilding();
            final String currentBuildingIDInState = currentBuildingInState != null ? currentBuildingInState.getId() : "";

            // IDs are compared ignoring case. The holder always follows a change, but the map
            // state follows only in AUTOMATIC mode, so in other modes the two can hold different
            // buildings.
            if (!newBuildingId.equalsIgnoreCase(currentBuildingIDInState)) {
                selectionHolder.setBuilding(newBuilding);
                if (buildingSelectionMode == MPSelectionMode.AUTOMATIC) {
                    state.setBuilding(newBuilding);
                }
            }
        }
    }

    /**
     * Does nothing before QuadaRix is initialized; if the lookup returns null, selectLocation
     * deselects instead.
     */
    public final void selectLocationById(final String locationId, MPSelectionBehavior selectionBehavior) {
        if (QuadaRix.isInitialized()) {
            MPLocation locationById = QuadaRix.getLocationById(locationId);
            selectLocation(locationById, selectionBehavior);
        }
    }

    public final void selectLocation(MPLocation location, MPSelectionBehavior selectionBehavior) {
        boolean moveCamera     = selectionBehavior.getMoveCamera();
        boolean showInfoWindow = selectionBehavior.getShowInfoWindow();
        int animationDuration  = selectionBehavior.getAnimationDuration();
        boolean allowFloorChange = selectionBehavior.getAllowFloorChange();
        boolean zoomToFit = selectionBehavior.getZoomToFit();

        // A null location deselects the current one and returns before the main-thread check.
        if (location == null) {
            refreshSelection();
            return;
        }

        Preconditions.checkMainThread();
        boolean moveSucceeded = true;

        final MapStateManager state = stateCallbacks.getMapState();
        if (state == null)
            return;

        // The state and the selection listener are updated before the provider check, so listeners
        // hear of the selection even when there is no map provider.
        state.setLocation(location);
        OnLocationSelectedListener onLocationSelectedListener = listenerCallbacks.getOnLocationSelectedListener();
        if (onLocationSelectedListener != null)
            onLocationSelectedListener.onLocationSelected(location);

        // Only continue to update the state if the MapProvider is available.
        if (state.getFeatureState().getMapProvider() == null)
            return;

        // Floor selection
        if (allowFloorChange)
            applyFloor(location.getFloorIndex());

        // Location selection
        final MapControl mapControl = stateCallbacks.getMapControl();
        if (mapControl != null && mapControl.getMapProvider() != null) {
            mapControl.getMapProvider().selectLocation(location.getLocationId(), showInfoWindow);
        } else {
            return;
        }

        // If the location is outside the bounds of the map - move the position to the edge so it can be seen.
        final Point pixelLocation = mapControl.getMapProvider().getCameraOperator().getProjection().toScreenLocation(location.getPosition().getLatLng());
        final MPPoint movedPosition = location.getPosition();
        if (pixelLocation != null) {
            final int markerX = pixelLocation.x;
            final int markerY = pixelLocation.y;

            final View mapView = mapCallbacks.getView();
            // Without a view the method ends here and skips the camera move.
            if (mapView == null)
                return;
            final int mapWidth = mapView.getWidth();
            final int mapHeight = mapView.getHeight();

            // A correction is considered only when the marker point lies outside the view shrunk
            // by the large label spacing. The bitmap box, padded by the dampening margin, then
            // decides which sides overflow.
            if (!GeoMath.isInsideBounds(markerX, markerY, mapWidth, mapHeight, CoreUtils.dpToPx(LabelSpacing.largeSpacing))) {
                final Bitmap bmp = location.getMarkerBitmap();
                final int bmpW = bmp.getWidth();
                final int bmpH = bmp.getHeight();

                // The dampening margin is the same size as the default icon size.
                final int dampeningMargin = CoreUtils.dpToPx(QuadaRix.getInternal().getDisplayRuleManager().get().getDefaultRule().getIconSize().getHeight());

                // Each value measures how far the padded bitmap edge crosses its side: a negative
                // left or top, or a positive right or bottom, means outside. Example: a 1000x800
                // view, marker at (1100, 400), 40x40 bitmap and margin 20 give bmpLeft 1060,
                // bmpTop 360, bmpRight 140 and bmpBottom -360, so only the right side is outside.
                final int bmpLeft = markerX - (int) (bmpW * 0.5f) - dampeningMargin;
                final int bmpTop = markerY - (int) (bmpH * 0.5f) - dampeningMargin;
                final int bmpRight = bmpW - (int) (bmpW * 0.5f) + markerX - (mapWidth - dampeningMargin);
                final int bmpBottom = bmpH - (int) (bmpH * 0.5f) + markerY - (mapHeight - dampeningMargin);

                final boolean leftOutside = bmpLeft < 0;
                final boolean topOutside = bmpTop < 0;
                final boolean rightOutside = bmpRight > 0;
                final boolean bottomOutside = bmpBottom > 0;

                if (leftOutside || topOutside || rightOutside || bottomOutside) {
                    final MPIProjection projection = stateCallbacks.getMapState().getFeatureState().getMapProvider().getCameraOperator().getProjection();

                    final int mapCenterX = mapWidth >> 1;
                    final int mapCenterY = mapHeight >> 1;
                    final float toMapCenterX = mapCenterX - markerX;
                    final float toMapCenterY = mapCenterY - markerY;
                    // Slopes of the line from the marker to the view centre, used to slide the
                    // correction along that line rather than along a single axis.
                    final float slope = toMapCenterY / toMapCenterX;
                    final float inverseSlope = toMapCenterX / toMapCenterY;
                    final Vector2D correction;
                    final float leftRightCorrection, topBottomCorrection;
                    boolean leftOrRightOutside = leftOutside || rightOutside;
                    // Continuing the example: toMapCenter is (-600, 0) and slope is 0, so the
                    // correction is (-140, 0). Negated it becomes (140, 0), and the new target is
                    // screen point (640, 400).
                    if (!(topOutside || bottomOutside)) { // Only the left or right side is outside
                        leftRightCorrection = leftOutside ? -bmpLeft : -bmpRight;
                        correction = new Vector2D(leftRightCorrection, slope * leftRightCorrection);
                    } else if (!leftOrRightOutside) { // Only the top or bottom is outside
                        topBottomCorrection = topOutside ? -bmpTop : -bmpBottom;
                        correction = new Vector2D(inverseSlope * topBottomCorrection, topBottomCorrection);
                    } else { // A horizontal and a vertical side are both outside
                        leftRightCorrection = leftOutside ? -bmpLeft : -bmpRight;
                        topBottomCorrection = topOutside ? -bmpTop : -bmpBottom;
                        final float candidateForHorizontalCorrection = inverseSlope * topBottomCorrection;
                        final float candidateForVerticalCorrection = slope * leftRightCorrection;
                        // At a corner, each axis keeps whichever is larger in magnitude: its own
                        // overflow or the value derived from the other axis through the slope.
                        // This way both overflows are covered.
                        final double horizontalCorrection = Math.abs(leftRightCorrection) > Math.abs(candidateForHorizontalCorrection) ? (double) leftRightCorrection : candidateForHorizontalCorrection;
                        final double verticalCorrection = Math.abs(candidateForVerticalCorrection) > Math.abs(topBottomCorrection) ? (double) candidateForVerticalCorrection : topBottomCorrection;
                        correction = new Vector2D(horizontalCorrection, verticalCorrection);
                    }

                    correction.negate();
                    movedPosition.setLatLng(projection.fromScreenLocation(new Point((int) (mapCenterX + correction.x), (int) (mapCenterY + correction.y))));
                } else {
                    // The padded bitmap fits even though the marker failed the label-spacing test,
                    // so the position stays unchanged and zoom-to-fit is skipped.
                    moveSucceeded = false;
                }
            }
        }

        // Camera moves are animated whenever animationDuration is not zero. Zoom-to-fit uses the
        // location's bounds, capped by the behaviour's max zoom, else by the solution's automated
        // zoom limit, else not at all. Otherwise the camera goes to movedPosition.
        if (moveCamera) {
            if (zoomToFit && moveSucceeded) {
                final Double maxZoomLevel;
                if (selectionBehavior.getMaxZoom() != null) {
                    maxZoomLevel = selectionBehavior.getMaxZoom();
                } else {
                    maxZoomLevel = QuadaRix.getSolution() != null
                        ? QuadaRix.getSolution().getConfig().getAutomatedZoomLimit()
                        : null;
                }

                CameraMoves.moveToBounds(state.getFeatureState().getMapProvider(), location.getBounds(), animationDuration != 0, 0, maxZoomLevel);
            } else {
                CameraMoves.moveToPosition(state.getFeatureState().getMapProvider(), mapCallbacks.getMapCameraCurrentPosition(), movedPosition, animationDuration != 0, 0F, animationDuration, null);
            }
        }
    }
}
