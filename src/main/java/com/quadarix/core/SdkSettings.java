package com.quadarix.core;

import android.content.Context;
import android.content.SharedPreferences;

abstract class SdkSettings {
    /**
     * Created lazily on first use and shared by all writes.
     */
    static SerialExecutor worker = null;

    /** Store the given version name and code in shared preferences for later retrieval, asynchronously. */
    public static void saveSdkVersion(final Context context, final String name, final int code) {
        // Returns before the write happens, so an immediate isSdkVersionChanged call may still see
        // the old values.
        getWorker().execute( () ->writeSdkVersion(context, name, code ));
    }

    private static void writeSdkVersion(final Context context, final String name, final int code) {
        SharedPreferences.Editor prefEditor = getPreferences(context).edit();
        prefEditor.putString( "MISDKVersion", name);
        prefEditor.putInt("MISDKVersionCode", code);
        prefEditor.apply();
    }

    /** The given version name and code indicates a change of the sdk since it was last saved. */
    public static boolean isSdkVersionChanged(Context context, String name, int code) {
        SharedPreferences prefs = getPreferences( context );

        String prevVersion = prefs.getString("MISDKVersion", null);
        int prevVersionCode = prefs.getInt("MISDKVersionCode", 0);

        // True only when a version was saved before, its name differs and the code grew. Example:
        // "1.0"/10 saved and "1.1"/11 given gives true. With nothing saved, or on a downgrade, it
        // gives false.
        return prevVersion != null && prevVersionCode != 0 && !prevVersion.contentEquals( name ) && code > prevVersionCode;
    }

    /** Returns the validity flag stored in shared preferences for the given apiKey, true when none is stored. */
    public static boolean isApiKeyValid(Context context, String apiKey ) {
        // The flag is stored per key, as "APIKeyValidity_" followed by the apiKey.
        return getPreferences( context ).getBoolean( "APIKeyValidity_" +apiKey, true );
    }


    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("com.quadarix.core.SettingsSharedPreferences", Context.MODE_PRIVATE);
    }


    private static SerialExecutor getWorker()
    {
        if ( worker == null )
        {
            worker = new SerialExecutor();
        }
        return worker;
    }


}
