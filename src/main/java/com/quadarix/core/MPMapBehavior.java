package com.quadarix.core;

/**
 * What the map does when locations are selected, highlighted or filtered: camera move, info
 * window, animation length, floor change, zoom to fit and an optional max zoom.
 */
public abstract class MPMapBehavior {
    protected boolean mMoveCamera;
    protected boolean mShowInfoWindow;
    protected int mAnimationDuration;
    protected boolean mAllowFloorChange;
    protected boolean mZoomToFit;
    protected Double mMaxZoom;

    public boolean getMoveCamera() {
        return mMoveCamera;
    }

    public boolean getShowInfoWindow() {
        return mShowInfoWindow;
    }

    public int getAnimationDuration() {
        return mAnimationDuration;
    }

    public boolean getAllowFloorChange() {
        return mAllowFloorChange;
    }

    public boolean getZoomToFit() {
        return mZoomToFit;
    }

    public Double getMaxZoom() {
        return mMaxZoom;
    }

    public interface Builder {
        Builder setMoveCamera(boolean moveCamera);

        Builder setShowInfoWindow(boolean showInfoWindow);

        Builder setAnimationDuration(int duration);

        Builder setAllowFloorChange(boolean allow);

        Builder setZoomToFit(boolean fit);

        Builder setMaxZoom(Double maxZoom);

        MPMapBehavior build();
    }
}
