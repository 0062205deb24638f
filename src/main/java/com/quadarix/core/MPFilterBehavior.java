/*
 * Holds the map behaviour options used for a filter, together with a builder for them. The
 * constructor writes straight into the fields inherited from MPMapBehavior. The builder first
 * copies the values of DEFAULT, so build() changes only the options that were set on it. Each
 * setter returns the builder, so calls can be chained.
 */
package com.quadarix.core;

public class MPFilterBehavior extends MPMapBehavior {

    /**
     * Default MPFilterBehavior: no camera move or info window, floor change and zoom to fit.
     */
    public static final MPFilterBehavior DEFAULT =
            new MPFilterBehavior( false, false, 0, true, true, null );

    /**
     * maxZoom is stored as given, null included, which is what DEFAULT passes; the other options
     * are primitives and always have a value.
     */
    public MPFilterBehavior(boolean moveCamera,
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
            // DEFAULT is created when MPFilterBehavior is initialised, through the constructor
            // rather than this builder, so it is ready here and no initialisation cycle arises.
            moveCamera = DEFAULT.mMoveCamera;
            showInfoWindow = DEFAULT.mShowInfoWindow;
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
        public Builder setShowInfoWindow( boolean showInfoWindow )
        {
            this.showInfoWindow = showInfoWindow;
            return this;
        }

        @Override
        public Builder setAnimationDuration( int duration )
        {
            // There is no range check, so a negative duration is stored as given.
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
        public MPFilterBehavior build()
        {
            // Each call creates a new MPFilterBehavior. One builder can therefore yield several
            // behaviours, and later setter calls do not change behaviours already built.
            return new MPFilterBehavior( moveCamera, showInfoWindow, animationDuration, allowFloorChange, zoomToFit, maxZoom );
        }
    }
}
