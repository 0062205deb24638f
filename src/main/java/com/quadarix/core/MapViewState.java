/*
 * Holds plain view flags for a map: visibility starts false, interactivity true and padding zero
 * on all sides; the setters only store values and nothing here reacts to them.
 */
package com.quadarix.core;

public class MapViewState {
    private final MapControl mapControl;
    private boolean visible;
    private boolean interactive = true;
    private EdgeInsets2 padding = new EdgeInsets2(0,0,0,0);

    public MapViewState(MapControl mapControl) {
        this.mapControl = mapControl;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isInteractive() { return interactive; }

    public EdgeInsets2 getPadding() { return padding; }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setPadding(EdgeInsets2 padding) {
        this.padding = padding;
    }
}
