package com.quadarix.core.models;

/**
 * A tile overlay on the map (a floor's raster tiles), drawn by the map provider.
 */
public interface MPITileOverlay {

    void clearTileCache();

    boolean isVisible();

    void remove();

    void setVisible(boolean visible);
}
