package com.quadarix.core;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

@Keep // to prevent possible code strip by PROGUARD
@SuppressWarnings({"unused", "WeakerAccess"})
public class MPDebugLog {

    // Default prefix added to all log tags
    static final String DEFAULT_GENERAL_TAG     = "MI_SDK_";
    static final boolean ENABLE_ASSERTIONS      = true;
    static String sGeneralTag                   = DEFAULT_GENERAL_TAG;
    private static boolean sDeveloperMode;
    private static boolean sRenderAll;
    // 2 equals Log.VERBOSE, so by default every level is logged once developer mode is on.
    private static int sLogLevel                = 2;

    private MPDebugLog(){}

    /**
     * This method is used to help the development through usage of {@link java.lang.AssertionError}
     */
    public static void Assert(boolean expression) {
        //will only assert the provided expression in developerMode
        if ( ENABLE_ASSERTIONS && sDeveloperMode && !expression ) {
            // The message is only the tag prefix.
            Assert( expression, "" + sGeneralTag );
        }
    }

    public static void LogD(String tag, String message) {
        // A call logs only in developer mode and when its priority is at or above sLogLevel. Log
        // priorities run from VERBOSE 2 to ERROR 6.
        if (sDeveloperMode && sLogLevel <= Log.DEBUG) {
            Log.d( sGeneralTag + tag, message);
        }
    }

    public static void LogE(String tag, String message) {
        if (sDeveloperMode && sLogLevel <= Log.ERROR) {
            Log.e( sGeneralTag + tag, message);
        }
    }

    public static void LogI(String tag, String message) {
        if (sDeveloperMode && sLogLevel <= Log.INFO) {
            Log.i( sGeneralTag + tag, message);
        }
    }

    public static void LogW(String tag, String message) {
        if (sDeveloperMode && sLogLevel <= Log.WARN) {
            Log.w( sGeneralTag + tag, message);
        }
    }

    /**
     * Sets MPDebugLog log level.
     * Values defined by the {@link android.util.Log} level constants i.e 2 - Log.VERBOSE
     * @param level the minimum level to log
     */
    public static void SetLogLevel(int level) {
        MPDebugLog.sLogLevel = level;
    }

    public static void enableDeveloperMode(final boolean developerMode) {
        enableDeveloperMode(developerMode, null);
    }

    public static void enableDeveloperMode(final boolean developerMode, final String prefix) {
        MPDebugLog.sDeveloperMode = developerMode;
        // A null or empty prefix restores the default, while setCustomTagPrefix applies its value
        // as given.
        sGeneralTag = TextUtils.isEmpty(prefix) ? DEFAULT_GENERAL_TAG : prefix;
    }

    public static void enableRenderAll(final boolean enable) {
        MPDebugLog.sRenderAll = enable;
    }

    public static boolean isDeveloperMode() {
        return sDeveloperMode;
    }

    public static boolean isRenderAll() {
        return sRenderAll;
    }

    public static void setCustomTagPrefix(final String msg) {
        MPDebugLog.sGeneralTag = msg;
    }

    /**
     * This method is used to help the development through usage of {@link java.lang.AssertionError}
     */
    public static void Assert( boolean expression, String message ) {
        // Logs the message and stack trace at ASSERT priority, then throws. Outside developer
        // mode, failed expressions are ignored.
        if ( MPDebugLog.ENABLE_ASSERTIONS && MPDebugLog.sDeveloperMode && !expression ) {
            AssertionError error = new AssertionError( message );
            String msg = "ASSERT FAIL: " + message;
            Log.println( Log.ASSERT, sGeneralTag, msg);
            Log.println( Log.ASSERT, sGeneralTag, Log.getStackTraceString( error ) );
            throw error;
        }
    }
}
