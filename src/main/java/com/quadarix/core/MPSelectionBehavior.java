/*
 * Carries six map behavior options (move camera, show info window, animation duration, allow floor
 * change, zoom to fit, maximum zoom) in fields it writes into from MPMapBehavior. An instance
 * comes from the constructor or from Builder, which copies DEFAULT's values first so that only the
 * options a caller sets differ from it. Each build call makes a new object from the builder's
 * values at that moment.
 */
package com.quadarix.core;

public class MPSelectionBehavior extends MPMapBehavior {

    /**
     * Default MPSelectionBehavior: move the camera, show the info window, change floor and zoom to fit.
     */
    public static final MPSelectionBehavior DEFAULT =
            new MPSelectionBehavior( true, true, 500, true, true, null );

    /**
     * maxZoom is a boxed Double, so null is allowed, and DEFAULT passes it.
     */
    public MPSelectionBehavior(boolean moveCamera,
                                boolean showInfoWindow,
                                int animationDuration,
                                boolean allowFloorChange,
                                boolean zoomToFit,
                                Double maxZoom)
    {
        mMoveCamera = moveCamera;
        mShowInfoWindow = showInfoWindow;
        mAnimationDuration = animationDuration;
        mAllowFloorChange = allowFloorChange;
        mZoomToFit = zoomToFit;
        mMaxZoom = maxZoom;
    }

    /**
     * Reads DEFAULT's fields in its constructor, and referring to DEFAULT there initializes the
     * outer class first, so DEFAULT is never null there.
     */
    public static class Builder implements MPMapBehavior.Builder{

        private boolean moveCamera;
        private boolean showInfoWindow;
        private boolean zoomToFit;
        private int animationDuration;
        private boolean allowFloorChange;
        private Double maxZoom;

        /**
         * Starts from DEFAULT, so unset options keep its values.
         */
        public Builder()
        {
            // Copies every DEFAULT value, so new Builder().setZoomToFit(false).build() gives move
            // camera true, info window true, 500, floor change true, zoom to fit false and a null
            // max zoom.
            moveCamera = DEFAULT.mMoveCamera;
            showInfoWindow = DEFAULT.mShowInfoWindow;
            allowFloorChange = DEFAULT.mAllowFloorChange;
            animationDuration = DEFAULT.mAnimationDuration;
            zoomToFit = DEFAULT.mZoomToFit;
            maxZoom = DEFAULT.mMaxZoom;
        }

        /**
         * Each setter returns this, narrowed to Builder, so calls can be chained before build.
         */
        @Override
        public Builder setMoveCamera( boolean moveCamera )
        {
            this.moveCamera = moveCamera;
            return this;
        }

        @Override
        public Builder setShowInfoWindow( boolean showInfoWindow )
        {
            this.showInfoWindow = showInfoWindow;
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

        @Override
        public MPSelectionBehavior build()
        {
            // The builder keeps its values, so it can be reused, and a later build reflects any
            // setter called in between.
            return new MPSelectionBehavior( moveCamera, showInfoWindow, animationDuration, allowFloorChange, zoomToFit, maxZoom );
        }
    }
}
