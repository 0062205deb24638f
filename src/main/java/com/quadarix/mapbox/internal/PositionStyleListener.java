/*
 * Once a map style loads, clears positioning on it through PositionPresenter's companion.
 */
package com.quadarix.mapbox.internal;

import com.mapbox.maps.Style;

public final class PositionStyleListener implements Style.OnStyleLoaded {
    @Override
    public final void onStyleLoaded(Style style) {
        PositionPresenter.Companion.clearPositioning(style);
    }
}
