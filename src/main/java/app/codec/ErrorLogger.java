/*
 * Offers a helper that starts a StringBuilder with two strings, and implements f_2.e by passing
 * each reported exception to GoogleDeviceLocationProvider.d.
 */
package app.codec;

import com.mapbox.common.location.GoogleDeviceLocationProvider;

import w9.f_2;

public final class ErrorLogger implements f_2 {
    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    @Override
    public void e(Exception exc) {
        GoogleDeviceLocationProvider.d(exc);
    }
}
