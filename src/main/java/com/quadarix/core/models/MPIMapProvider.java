package com.quadarix.core.models;

import android.view.View;

import com.quadarix.core.MPDirectionsServiceExternalInterface;
import com.quadarix.core.MPDistanceMatrixServiceInterface;
import com.quadarix.core.MPFeatureType;
import com.quadarix.core.MPIPositionPresenter;
import com.quadarix.core.MPIRouteRenderer;
import com.quadarix.core.MPMapRendererConfig;
import com.quadarix.core.MPReadyListener;
import com.quadarix.core.MPViewMaker;

import java.util.List;

/**
 * Handles common map operations which are not control-specific.
 */
@SuppressWarnings("unused")
public interface MPIMapProvider {

    /**
     * Selects the given <code>MPLocation</code> and opens the appropriate <code>MPILocationInfoRenderer</code> as needed.
     * If the <code>MPLocation</code> has an <code>MPFloor</code>, it will change the downloded floors if needed
     * @param mpLocationId MPLocation ID of the <code>MPLocation</code> to select
     * @param alignCamera Whether to align the camera with the destination location or not
     */
    void selectLocation(String mpLocationId, boolean alignCamera);

    /**
     * Deselects any currently selected <code>MPLocation</code> and closes the <code>MPILocationInfoRenderer</code>.
     */
    void deselectLocation();

    /**
     * Clears the map through the active map provider.
     */
    void clear();

    /**
     * Adds a tile overlay.
     * @return MPITileOverlay
     */
    MPITileOverlay addTileOverlay(MPTileOverlayOptions tileOverlayOptions);

    /**
     * Sets map padding.
     */
    void setPadding(int leftPadding, int topPadding, int rightPadding, int bottomPadding);

    /**
     * Sets Map Style based on options provided.
     * @param styleOptions in json format
     * @return true if style is applied.
     */
    boolean setMapStyle(MPMapStyleOptions styleOptions);

    /**
     * Register internal listener for map click.
     */
    void setOnMapClickListener(IOnMapClickListener mapClickListener);

    /**
     * Registers the listener called when a marker is clicked.
     */
    void setOnMarkerClickListener(MPOnMarkerClickListener onMarkerClickListener);

    /**
     * Registers the listener called when an info window is clicked.
     */
    void setOnInfoWindowClickListener(MPOnInfoWindowClickListener onInfoWindowClickListener);

    /**
     * Registers the listener called when an info window closes; it takes the same listener type as
     * the click variant.
     */
    void setOnInfoWindowCloseListener(MPOnInfoWindowClickListener onInfoWindowClickListener);

    /**
     * Registers the listener for clicks on extrusions. Extrusions, ground overlays and 3D models
     * share MPOnFeatureClickListener, so one listener type serves all three.
     */
    void setOnExtrusionClickListener(MPOnFeatureClickListener onExtrusionClickListener);

    /**
     * Registers the listener for clicks on ground overlays.
     */
    void setOnGroundoverlayClickListener(MPOnFeatureClickListener onGroundOverlayClickListener);

    /**
     * Registers the listener for clicks on 3D models.
     */
    void setOnModel3DClickListener(MPOnFeatureClickListener onModel3DClickListener);

    /**
     * Sets the feature types the map should hide.
     */
    void setHiddenFeatures(List<MPFeatureType> mpFeatureTypes);

    /**
     * Returns the feature types currently set as hidden.
     */
    List<MPFeatureType> getHiddenFeatures();

    /**
     * Gets the maximum zoom level for the active map provider as a Float.
     * @return zoom level as Float.
     */
    Float getMaxZoomLevel();

    /**
     * Hands off the scheduled Views creation to the delegate.
     *
     * @param viewsToRender List of MPViewMakers to render.
     * @param config MapRendererConfig.
     * @param callback On success.
     */
    void setViewModels(List<MPViewMaker> viewsToRender, MPMapRendererConfig config, MPReadyListener callback);

    /**
     * Destroy the map
     */
    void destroyMap(View mapView);

    /**
     * Gets the route renderer.
     */
    MPIRouteRenderer getRouteRenderer();

    /**
     * Gets the directions service of the active map provider.
     */
    MPDirectionsServiceExternalInterface getDirectionsService();

    /**
     * Gets the distance matrix service of the active map provider.
     */
    MPDistanceMatrixServiceInterface getDistanceMatrixService();

    /**
     * Gets the position presentation capabilities.
     */
    MPIPositionPresenter getPositionPresenter();

    /**
     * Gets the camera operator for the map provider.
     */
    MPICameraOperator getCameraOperator();

    /**
     * Registers custom InfoWindowAdapter for the map provider.
     * @param infoWindowAdapter of type IInfoWindowAdapter.
     */
    void setInfoWindowAdapter(IInfoWindowAdapter infoWindowAdapter);

    /**
     * Gets the name of the active map provider.
     * @return the map's/active map provider's name.
     */
    String getProviderName();

    /**
     * Registers listeners for the beginning and end of emitted animations.
     * @param cameraEventListener
     */
    void setOnCameraEventListener(MPCameraEventListener cameraEventListener);
}
