package com.quadarix.core;

import com.quadarix.core.models.MPCameraPosition;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Controller responsible for handling user position-related logic in the map.
 * This class manages the position indicator, updates the user's position on the map,
 * and applies necessary display rules for position visualization.
 */
public class UserPositionController
{
    // Reference to state callbacks for map interactions
    private StateCallbacks                callbacks;
    // Interface for the position presenter, handling user position UI
    private MPIPositionPresenter          presenter;
    // Stores the last received position result
    private MPPositionResultInterface lastResult;

    /**
     * Constructs a new UserPositionController with necessary dependencies.
     *
     * @param callbacks State callbacks to interact with map and context.
     * @param config    Configuration settings for the map.
     */
    public UserPositionController(StateCallbacks callbacks, MPIMapConfig config)
    {
        this.callbacks = callbacks;
        this.presenter = config.getMapProvider().getPositionPresenter();
        setIndicatorVisible(config.getShowUserPosition());
    }

    /**
     * Updates the presenter without a new position result.
     */
    private void clearResult()
    {
        // The presenter receives null while lastResult is kept. No camera move or display-rule
        // refresh follows.
        updatePosition((MPPositionResultInterface) null);
    }

    /**
     * Schedules {@link #clearResult()} on the UI thread.
     */
    public final void scheduleClear()
    {
        if (callbacks == null || callbacks.getContext() == null)
        {
            return;
        }

        MapStateManager mapState = callbacks.getMapState();
        if (mapState == null || mapState.getFeatureState().getMapProvider() == null)
        {
            return;
        }

        // The update runs on the UI thread, and only while a context and a map control exist.
        MPThreadManager.runOnUiThread(this::clearResult);
    }

    /**
     * Applies display rules for the position indicator based on solution-wide rules.
     */
    public void updateDisplayRule()
    {
        Reference displayRuleManager = QuadaRix.getInternal().getDisplayRuleManager();
        // When the display rule manager's referent is gone, no rule is applied.
        if (displayRuleManager.get() != null) {

            MPDisplayRule rule = ((DisplayRuleCache) displayRuleManager.get()).getSolutionRule(MPSolutionDisplayRule.POSITION_INDICATOR);

            if (presenter != null)
            {
                presenter.updateDisplayRule(rule);
            }
        }
    }

    /**
     * Updates the user's position on the map.
     *
     * @param mppri The new position result or null to clear.
     */
    public final void updatePosition(MPPositionResultInterface mppri)
    {
        if (callbacks == null)
        {
            return;
        }

        MapStateManager mapState = callbacks.getMapState();
        if (this.presenter == null || mapState == null || mapState.getFeatureState().getMapProvider() == null)
        {
            return;
        }

        // A null argument keeps the previous result, so the floor-based opacity can still be
        // computed.
        lastResult = mppri != null ? mppri : lastResult;

        if (lastResult != null)
        {
            float opacity = 1f;
            // A result without a floor counts as floor 0. A position on a floor other than the one
            // shown is drawn at half opacity.
            int floorIndex = lastResult.hasFloor() ? lastResult.getFloorIndex() : 0;
            if (floorIndex != mapState.getFloorIndex())
            {
                opacity = 0.5f;
            }

            boolean moveFocus = mapState.isLocked();
            this.presenter.update(mppri, moveFocus, opacity);

            // The camera follows only a new result, never a null update.
            boolean follow = mppri != null;

            if (mapState.isReady() && follow)
            {
                // Position result found
                MPCameraPosition.Builder builder =
                        new MPCameraPosition.Builder()
                                .setTarget(lastResult.getPoint().getLatLng());

                // With labels hidden, zoom is clamped to 15–20 (12 becomes 15, 22 becomes 20, 17
                // stays) and bearing and tilt are kept. With labels shown, zoom is 17, tilt is 48,
                // and bearing comes from the result when it has one.
                if (!mapState.isLabelsVisible())
                {
                    float zoom = mapState.getFeatureState().getZoom();
                    boolean zoomedOut = zoom < 15f;
                    boolean zoomedIn = zoom > 20f;
                    if (zoomedOut || zoomedIn)
                    {
                        float newZoom = 15f;
                        if (zoomedIn)
                        {
                            newZoom = 20f;
                        }
                        builder.setZoom(newZoom);
                    } else
                    {
                        builder.setZoom(zoom);
                    }

                    builder.setBearing(mapState.getFeatureState().getBearing())
                            .setTilt(mapState.getFeatureState().getTilt());
                } else
                {
                    builder.setZoom(17f).setTilt(48f);

                    if (mppri.hasBearing())
                    {
                        builder.setBearing(mppri.getBearing());
                    } else
                    {
                        builder.setBearing(mapState.getFeatureState().getBearing());
                    }
                }
                // The move is animated over 500 ms.
                mapState.getFeatureState().getMapProvider().getCameraOperator().animateCamera(builder.build(), 500, null);
            }

            // Refresh the position indicator display rule
            if (mppri != null)
            {
                updateDisplayRule();
            }
        }
    }

    /**
     * Sets whether the position indicator should be visible.
     *
     * @param visible True if the indicator should be visible, false otherwise.
     */
    private void setIndicatorVisible(Boolean visible)
    {
        final DisplayRuleCache drCache = (DisplayRuleCache) QuadaRix.getInternal().getDisplayRuleManager().get();
        if (drCache != null)
        {
            // A null value counts as hidden.
            drCache.addPositionIndicatorRule(new WeakReference(drCache.getDefaultRule()), visible != null && visible);
            updateDisplayRule();
        }
    }

    /**
     * Releases resources and removes references to prevent memory leaks.
     */
    public void release()
    {
       // Nullify the callbacks to allow garbage collection
        this.callbacks = null;
        // Clear the presenter reference
        this.presenter = null;
    }
}
