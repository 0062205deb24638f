package com.quadarix.core;

/**
 * The SDK's version name and code, as the build records them.
 */
public final class MPSDKVersion {

    private MPSDKVersion() {
    }

    public static String getSDKVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public static int getSDKVersionCode() {
        return BuildConfig.VERSION_CODE;
    }
}
