package com.quadarix.core;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.quadarix.core.models.IInfoWindowAdapter;
import com.quadarix.core.models.MPIMapProvider;

import java.util.List;

/**
 * Describes a configuration of the {@link MPIMapProvider}
 */
public abstract class MPIMapConfig {
    /**
     * These fields are filled only through Builder.iBuild. The Boolean fields stay null when the
     * matching setter was never called, so null means "not set" and is distinct from false.
     */
    protected Context                     mContext;
    protected IInfoWindowAdapter          mInfoWindowAdapter;
    protected View                        mMapView;
    protected MPIMapProvider              mMap;
    protected Boolean                     mShowFloorSelector;
    protected MPFloorSelectorInterface    mFloorSelector;
    protected Boolean                     mTileFadeInEnabled;
    protected Boolean                     mShowInfoWindowOnClickedLocation;
    protected Boolean                     mShowUserPosition;
    protected Typeface                    mTypeface;
    protected String                      mFontColor;
    protected Boolean                     mShowHalo;
    /**
     * This is 0 when setMapLabelTextSize was never called on the builder.
     */
    protected int                         mFontTextSize;
    /**
     * AUTOMATIC is only a default. iBuild overwrites both modes with the builder's values, and
     * those can be null if null was passed to a setter.
     */
    protected MPSelectionMode             mBuildingSelectionMode = MPSelectionMode.AUTOMATIC;
    protected MPSelectionMode             mFloorSelectionMode    = MPSelectionMode.AUTOMATIC;
    /**
     * Null means no initial floor index was given.
     */
    protected Integer                     mInitialFloorIndex;
    protected MPClusterIconAdapter        mClusterIconAdapter;
    /**
     * This is null unless setHiddenFeatures was called. It is the caller's own list instance, so
     * later changes to that list show up here.
     */
    protected List<MPFeatureType>         mHiddenFeatures;

    public MPSelectionMode getBuildingSelectionMode() {
        return mBuildingSelectionMode;
    }

    public MPClusterIconAdapter getClusterIconAdapter() {
        return mClusterIconAdapter;
    }

    public Context getContext() {
        return mContext;
    }

    public MPSelectionMode getFloorSelectionMode() {
        return mFloorSelectionMode;
    }

    public MPFloorSelectorInterface getFloorSelector() {
        return mFloorSelector;
    }

    public String getFontColor() {
        return mFontColor;
    }

    public int getFontTextSize() {
        return mFontTextSize;
    }

    public Typeface getFontTypeface() {
        return mTypeface;
    }

    public List<MPFeatureType> getHiddenFeatures() {
        return mHiddenFeatures;
    }

    public IInfoWindowAdapter getInfoWindowAdapter() {
        return mInfoWindowAdapter;
    }

    public Integer getInitialFloorIndex() {
        return mInitialFloorIndex;
    }

    public MPIMapProvider getMapProvider() {
        return this.mMap;
    }

    public View getMapView() {
        return mMapView;
    }

    public Boolean getShowFloorSelector() {
        return mShowFloorSelector;
    }

    public Boolean getShowFontHalo() {
        return mShowHalo;
    }

    public Boolean getShowInfoWindowOnClickedLocation() {
        return mShowInfoWindowOnClickedLocation;
    }

    public Boolean getShowUserPosition() {
        return mShowUserPosition;
    }

    public Boolean getTileFadeInEnabled() {
        return mTileFadeInEnabled;
    }

    /**
     * Cleans up the resources that are being used by the specific {@link MPIMapProvider}
     */
    public abstract void destroy();

    /**
     * A builder interface for description of the {@link MPIMapConfig} class
     */
    public static abstract class Builder {
        /**
         * mMap is never assigned in this class. A subclass must set it before calling iBuild, or
         * getMapProvider on the built config returns null.
         */
        protected Context mContext;
        protected MPIMapProvider mMap;
        protected View                       mMapView;
        /**
         * These are boxed so they stay null until their setter runs. Setters take a primitive
         * boolean, so once set they can never return to null.
         */
        private Boolean showFloorSelector;
        private Boolean showUserPosition;
        private Boolean showInfoWindowOnClickedLocation;
        private Boolean showHalo;
        /**
         * 0 stands for "no label size given". A size is only stored through setMapLabelTextSize.
         */
        private int fontTextSize = 0;
        private MPFloorSelectorInterface floorSelector;
        private Typeface                     typeface;
        private MPSelectionMode              floorSelectionMode    = MPSelectionMode.AUTOMATIC;
        private MPSelectionMode              buildingSelectionMode = MPSelectionMode.AUTOMATIC;
        private String                       fontColor;
        private Boolean                      tileFadeInEnabled;
        private IInfoWindowAdapter           infoWindowAdapter;
        private Integer                      initialFloorIndex = null;
        private MPClusterIconAdapter         clusterIconAdapter;
        protected List<MPFeatureType>        hiddenFeatures = null;

        /**
         * Context and map view are the only inputs required up front. Everything else has a setter
         * or a default.
         */
        public Builder(Context context, View mapView) {
            mContext = context;
            mMapView = mapView;
        }

        /**
         * Builds the instance of the {@link MPIMapConfig} class
         *
         * @return an instance of the {@link MPIMapConfig} class
         */
        public abstract MPIMapConfig build();

        /**
         * Builds the instance of the {@link MPIMapProvider} class
         *
         * @return an instance of the {@link MPIMapProvider} class
         */
        public abstract MPIMapProvider buildProvider();

        /**
         * Copies every builder value into the given config and returns that same instance. Values
         * are read at call time, so setter calls made afterwards don't reach this config. Lists
         * and adapters are shared by reference, not copied.
         */
        public MPIMapConfig iBuild(MPIMapConfig config) {
            config.mContext                          = this.mContext;
            config.mMap                              = this.mMap;
            config.mMapView                          = this.mMapView;
            config.mClusterIconAdapter               = this.clusterIconAdapter;
            config.mShowFloorSelector                = this.showFloorSelector;
            config.mFloorSelector                    = this.floorSelector;
            config.mTileFadeInEnabled                = this.tileFadeInEnabled;
            config.mInfoWindowAdapter                = this.infoWindowAdapter;
            config.mShowInfoWindowOnClickedLocation  = this.showInfoWindowOnClickedLocation;
            config.mShowUserPosition                 = this.showUserPosition;
            config.mTypeface                         = this.typeface;
            config.mFontColor                        = this.fontColor;
            config.mShowHalo                         = this.showHalo;
            config.mFontTextSize                     = this.fontTextSize;
            config.mBuildingSelectionMode            = this.buildingSelectionMode;
            config.mFloorSelectionMode               = this.floorSelectionMode;
            config.mInitialFloorIndex                = this.initialFloorIndex;
            config.mHiddenFeatures                   = this.hiddenFeatures;
            return config;
        }

        /**
         * Changes default building selection mode
         *
         * @param buildingSelectionMode a value of {@link MPSelectionMode}
         * @return current {@link MPIMapConfig.Builder} instance
         */
        public Builder setBuildingSelectionMode(MPSelectionMode buildingSelectionMode) {
            // A null argument is stored as given and replaces the AUTOMATIC default.
            this.buildingSelectionMode = buildingSelectionMode;
            return this;
        }

        /**
         * @param clusterIconAdapter Cluster Icon Adapter. Could be set to null in order to reset changes
         * @return current {@link MPIMapConfig.Builder} instance
         */
        public Builder setClusterIconAdapter(MPClusterIconAdapter clusterIconAdapter) {
            // Passing null clears a previously set adapter.
            this.clusterIconAdapter = clusterIconAdapter;
            return this;
        }

        /**
         * Changes default floor selection mode
         *
         * @param floorSelectionMode a value of {@link MPSelectionMode}
         * @return current {@link MPIMapConfig.Builder} instance
         */
        public Builder setFloorSelectionMode(MPSelectionMode floorSelectionMode) {
            this.floorSelectionMode = floorSelectionMode;
            return this;
        }

        /**
         * Changes default floor selector
         *
         * @param floorSelectorInterface an instance of {@link MPFloorSelectorInterface}
         * @return current {@link MPIMapConfig.Builder} instance
         */
        public Builder setFloorSelector(MPFloorSelectorInterface floorSelectorInterface) {
            this.floorSelector = floorSelectorInterface;
            return this;
        }

        /**
         * The list is kept by reference and handed on unchanged by iBuild.
         */
        public Builder setHiddenFeatures(List<MPFeatureType> hiddenFeatures) {
            this.hiddenFeatures = hiddenFeatures;
            return this;
        }

        /**
         * Changes default info window adapter
         *
         * @param infoWindowAdapter an instance of {@link IInfoWindowAdapter}
         * @return current {@link MPIMapConfig.Builder} instance
         */
        public Builder setInfoWindowAdapter(IInfoWindowAdapter infoWindowAdapter) {
            this.infoWindowAdapter = infoWindowAdapter;
            return this;
        }

        /**
         * Sets floor index on the initial map loading
         *
         * @param initialFloorIndex the floor index to start on, or null
         * @return current {@link MPIMapConfig.Builder} instance
         */
        public Builder setInitialFloorIndex (Integer initialFloorIndex) {
            // Null clears a previously set index.
            this.initialFloorIndex = initialFloorIndex;
            return this;
        }

        /**
         * Changes the default typeface for the map
         *
         * @param typeface is an instance of {@link Typeface}
         * @return current {@link MPIMapConfig.Builder} instance
         */
        public Builder setMapFont(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        /**
         * Changes the default typeface, font color and halo display for the map<br>
         * Deprecated since 4.3.0.
         *
         * @param typeface  is an instance of {@link Typeface}
         * @param fontColor is a new font color
         * @param showHalo  stands for displaying of the halo around the font of map elements
         * @return current {@link MPIMapConfig.Builder} instance
         */
        @Deprecated(since = "4.3.0")
        public Builder setMapLabelFont(Typeface typeface, String fontColor, boolean showHalo) {
            // This also overwrites any typeface from setMapFont. Whichever call runs last wins.
            this.typeface  = typeface;
            this.fontColor = fontColor;
            this.showHalo  = showHalo;
            return this;
        }

        /**
         * Changes the default text label size
         * Deprecated since 4.3.0.
         *
         * @param sizeInSp - label text size in sp(Scale-independent Pixels)
         * @return current {@link MPIMapConfig.Builder} instance
         */
        @Deprecated(since = "4.3.0")
        public Builder setMapLabelTextSize(int sizeInSp) {
            // No range check is made, so zero or negative values are stored as given.
            this.fontTextSize = sizeInSp;
            return this;
        }

        /**
         * Sets floor selector visibility flag
         *
         * @param showFloorSelector - flag for stand on display selector
         * @return current {@link MPIMapConfig.Builder} instance
         */
        public Builder setShowFloorSelector(boolean showFloorSelector) {
            this.showFloorSelector = showFloorSelector;
            return this;
        }

        /**
         * When {@code true}, then automatically shows the associated info window upon a location tap event.<br>
         * When {@code false}, then hides the associated info window upon location tap event.
         *
         * @param showInfoWindowOnClickedLocation is a boolean flag
         * @return current {@link MPIMapConfig.Builder} instance
         */
        public Builder setShowInfoWindowOnLocationClicked(boolean showInfoWindowOnClickedLocation) {
            this.showInfoWindowOnClickedLocation = showInfoWindowOnClickedLocation;
            return this;
        }

        /**
         * Sets user location visibility flag
         *
         * @param showUserPosition - flag for stand on display user position
         * @return current {@link MPIMapConfig.Builder} instance
         */
        public Builder setShowUserPosition(boolean showUserPosition) {
            this.showUserPosition = showUserPosition;
            return this;
        }

        /**
         * Sets flag, which enables fade in animation for each tile
         *
         * @param tileFadeInEnabled - flag for set fade-in animation for tiles
         * @return current {@link MPIMapConfig.Builder} instance
         */
        public Builder setTileFadeInEnabled(boolean tileFadeInEnabled) {
            this.tileFadeInEnabled = tileFadeInEnabled;
            return this;
        }
    }
}
