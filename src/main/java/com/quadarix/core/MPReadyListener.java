package com.quadarix.core;

/**
 * Called once something asynchronous is ready (a render pass, a label graphic).
 */
public interface MPReadyListener {
    void onResult();
}
