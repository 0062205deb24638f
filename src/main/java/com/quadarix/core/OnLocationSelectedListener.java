package com.quadarix.core;

/** Called when a location is selected; true consumes the event. */
public interface OnLocationSelectedListener {
    boolean onLocationSelected(MPLocation location);
}
