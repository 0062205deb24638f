/*
 * Fluent options for a raster tile overlay. Each setter stores its value and returns the same
 * object, so calls chain, and the map provider reads the values back through the getters. Unless
 * set, visibility is true, z-index is 0 and the tile provider is null.
 */
package com.quadarix.core.models;

/**
 * Options of a raster tile overlay: its tile provider, z-index and visibility.
 */
public class MPTileOverlayOptions {

    private MPTileProvider tileProvider;
    private float zIndex;
    private boolean visible = true;

    public MPTileOverlayOptions tileProvider(MPTileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    public MPTileOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MPTileOverlayOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MPTileProvider getTileProvider() {
        return tileProvider;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }
}
