package com.quadarix.core;

import android.os.Handler;
import android.os.Looper;

import com.quadarix.core.errors.MIError;

/**
 * Passes the result of adding location sources on, on the main thread when the call came from it.
 */
final class QuadaRixLocationListener implements OnResultReadyListener {

    private final boolean invokedFromUiThread;
    private final OnResultReadyListener listener;

    QuadaRixLocationListener(boolean invokedFromUiThread, OnResultReadyListener listener) {
        this.invokedFromUiThread = invokedFromUiThread;
        this.listener = listener;
    }

    @Override
    public void onResultReady(MIError error) {
        if (listener == null) {
            return;
        }
        if (invokedFromUiThread && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onResultReady(error));
        } else {
            listener.onResultReady(error);
        }
    }
}
