package com.quadarix.core;

/** Receives the authentication details of the gateway, or null. */
public interface OnAuthDetailsReadyListener {
    void onAuthDetailsReady(MPAuthDetails authDetails);
}
