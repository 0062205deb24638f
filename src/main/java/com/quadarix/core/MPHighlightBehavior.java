/*
 * Highlight settings for the map: both constructors set mShowInfoWindow to false and the Builder
 * ignores setShowInfoWindow, so these behaviors never request an info window. The Builder starts
 * from DEFAULT's values, so any option left unset matches DEFAULT.
 */
package com.quadarix.core;

public class MPHighlightBehavior extends MPMapBehavior {

    /**
     * Default MPHighlightBehavior
     *      - Camera will not move to focus the entity
     *      - Floor will not change to the entity
     *      - The view is zooming to fit the entity
     */
    public static final MPHighlightBehavior DEFAULT =
            new MPHighlightBehavior( false, 0, false, true, null );

    /**
     * Leaves maxZoom null, which is also DEFAULT's value.
     */
    public MPHighlightBehavior(boolean moveCamera,
                                int animationDuration,
                                boolean allowFloorChange,
                                boolean zoomtoFit)
    {
        mMoveCamera = moveCamera;
        mShowInfoWindow = false;
        mAnimationDuration = animationDuration;
        mAllowFloorChange = allowFloorChange;
        mZoomToFit = zoomtoFit;
        mMaxZoom = null;
    }

    public MPHighlightBehavior(boolean moveCamera,
                                int animationDuration,
                                boolean allowfloorChange,
                                boolean zoomToFit,
                                Double maxZoom)
    {
        mMoveCamera = moveCamera;
        mShowInfoWindow = false;
        mAnimationDuration = animationDuration;
        mAllowFloorChange = allowfloorChange;
        mZoomToFit = zoomToFit;
        mMaxZoom = maxZoom;
    }

    public static class Builder implements MPMapBehavior.Builder{

        private boolean moveCamera;
        private boolean zoomToFit;
        private int animationDuration;
        private boolean allowFloorChange;
        private Double maxZoom;

        /**
         * Seeds each option from DEFAULT, which static initialisation has created before any
         * Builder can exist.
         */
        public Builder()
        {
            moveCamera = DEFAULT.mMoveCamera;
            allowFloorChange = DEFAULT.mAllowFloorChange;
            animationDuration = DEFAULT.mAnimationDuration;
            zoomToFit = DEFAULT.mZoomToFit;
            maxZoom = DEFAULT.mMaxZoom;
        }

        @Override
        public Builder setMoveCamera( boolean moveCamera )
        {
            this.moveCamera = moveCamera;
            return this;
        }

        @Override
        public MPMapBehavior.Builder setShowInfoWindow( boolean ms )
        {
            // Ignores the argument because the info-window flag is fixed by the constructors; it
            // returns the base builder type, so chained calls after it see only
            // MPMapBehavior.Builder methods.
            return this;
        }

        @Override
        public Builder setAnimationDuration( int duration )
        {
            animationDuration = duration;
            return this;
        }

        @Override
        public Builder setAllowFloorChange( boolean allow )
        {
            allowFloorChange = allow;
            return this;
        }

        @Override
        public MPHighlightBehavior build()
        {
            // Uses the five-argument constructor, carrying maxZoom through even when null.
            return new MPHighlightBehavior( moveCamera, animationDuration, allowFloorChange, zoomToFit, maxZoom );
        }

        @Override
        public Builder setZoomToFit( boolean fit )
        {
            zoomToFit = fit;
            return this;
        }

        @Override
        public Builder setMaxZoom( Double maxZoom )
        {
            this.maxZoom = maxZoom;
            return this;
        }
    }
}
