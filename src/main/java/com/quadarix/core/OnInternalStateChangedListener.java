/*
 * Callback that hands a listener the new QuadaRixState on change.
 */
package com.quadarix.core;

public interface OnInternalStateChangedListener {
    void onStateChanged(QuadaRixState newState);
}
