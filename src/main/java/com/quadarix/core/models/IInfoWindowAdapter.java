package com.quadarix.core.models;

import android.content.Context;
import android.view.View;

/**
 * Supplies the view shown above a selected marker (the info window), or its contents only.
 */
public abstract class IInfoWindowAdapter {

    protected final Context adapterContext;

    public IInfoWindowAdapter(Context context) {
        this.adapterContext = context;
    }

    public abstract View getInfoContents(MPIMarker marker);

    public abstract View getInfoWindow(MPIMarker marker);
}
