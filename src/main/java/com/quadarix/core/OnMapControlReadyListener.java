package com.quadarix.core;

import com.quadarix.core.errors.MIError;

/** Called once a MapControl is ready, or with the error that stopped it. */
public interface OnMapControlReadyListener {
    void onMapControlReady(MapControl mapControl, MIError error);
}
