package com.quadarix.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Class to help checking for network connectivity with ConnectivityManager API
 *
 * @see android.net.ConnectivityManager
 */
abstract class NetworkUtils {

    final static String TAG = "g3";

    private static boolean allowDownload = true;


    /**
     * Tests for device network connectivity and whether downloads are allowed by the QuadaRix client
     *
     * @param context the context of the calling activity to retrieve the service
     * @return true if network is available, false otherwise
     */
    public static boolean isOnline(Context context) {
        // initial check
        if (!allowDownload) {
            // This check happens before any system call, so disabling downloads makes the method
            // report offline even when a network exists.
            MPDebugLog.LogD(TAG, "\nisOnline(): online check invoked but denied because QuadaRix.sIsAllowedToDownloadData is set to FALSE\n");
            return false;
        }

        try {
            if (context == null) {
                // A null context falls back to the application context. If that is also null, the
                // method returns false.
                context = QuadaRix.getApplicationContext2();
            }

            if (context != null) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetwork requires API 23, and the ACCESS_NETWORK_STATE permission is
                // needed. A SecurityException is caught below and reported as offline.
                Network nw = cm.getActiveNetwork();

                if (nw == null) return false;

                NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
                if (actNw != null) {
                    // Only these four transports count as online; any other transport gives false.
                    return actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                            actNw.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH);
                }
            }
        } catch (Exception ex) {
            // Any failure is logged and treated as offline.
            MPDebugLog.LogE(TAG, "Failed network availability checking!");
        }

        return false;
    }


    /**
     * True when the app holds the INTERNET permission.
     */
    public static boolean hasInternetPermission(Context context) {
        return context != null && context.checkCallingOrSelfPermission(android.Manifest.permission.INTERNET)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Quick network connectivity check using active context
     */
    public static boolean isConnected() {
        return isOnline(null);
    }

    /**
     * Set permission to download anything from network
     *
     * @param allowDownload should the SDK download anything from network / internet
     */
    public static void setAllowDownload(boolean allowDownload) {
        // This is process-wide state shared by every caller of isOnline.
        NetworkUtils.allowDownload = allowDownload;
    }

    public static boolean isAllowDownload() {
        return allowDownload;
    }


}
