package com.quadarix.core;

/** Draws the user position on the map. */
public interface MPIPositionPresenter {
    void update(MPPositionResultInterface position, boolean moveFocus, float opacity);
    void updateDisplayRule(MPDisplayRule rule);

    void destroy();

    void setMarkerOpacity(float opacity);

    void setVisible(boolean visible);

    boolean isVisible();
}
