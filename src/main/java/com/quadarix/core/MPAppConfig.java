/*
 * Holds app configuration that Gson fills from the JSON keys appSettings, menuInfo, translations,
 * venueImages and logConfig; it also has public string constants for setting and menu names. A
 * field stays null when its key is missing from the JSON. The getters return the stored maps
 * themselves, so any change a caller makes is seen by every other holder of this object.
 */
package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class MPAppConfig {

    public static final String MENU_INFO_MAIN_MENU = "mainmenu";
    public static final String MENU_INFO_FAB_MENU = "fabmenu";
    public static final String APP_SETTING_TITLE = "title";
    public static final String APP_SETTING_COUNTRY_CODE = "phoneCountryCode";
    @Deprecated(since = "4.17.3")
    public static final String APP_SETTING_DEFAULT_VENUE = "defaultVenue";
    public static final String APP_SETTING_VENUE = "venue";
    public static final String APP_SETTING_HIDE_TRAVEL_MODE_SELECTOR = "hideTravelModeSelector";
    public static final String APP_SETTING_HIDE_FAB_BUTTON = "hideFabMenu";
    public static final String APP_SETTING_POSITIONING_DISABLED = "positioningDisabled";
    public static final String APP_SETTING_FEED_BACK_URL = "feedbackUrl";
    @SerializedName("appSettings")
    private HashMap<String, String> appSettings;
    @SerializedName("menuInfo")
    private HashMap<String, ArrayList<MPMenuInfo>> menuInfo;
    @SerializedName("translations")
    private HashMap<String, String> translations;
    @SerializedName("venueImages")
    private HashMap<String, String> venueImages;
    @SerializedName("logConfig")
    private EventLoggingConfig logConfig;

    /**
     * Gson can build the object through this no-arg constructor; every field is null until
     * deserialization sets it.
     */
    public MPAppConfig() {
    }

    public EventLoggingConfig getLogConfig() {
        return logConfig;
    }

    public HashMap<String, String> getAppSettings() {
        return appSettings;
    }

    /**
     * Returns null in three cases: the type is null, menuInfo was never set, or no entry exists
     * for the type. Callers must handle null in each case.
     */
    public ArrayList<MPMenuInfo> getMenuInfo(String type) {
        if (type != null && menuInfo != null) {
            return menuInfo.get(type);
        }
        return null;
    }

    public HashMap<String, String> getTranslations() {
        return this.translations;
    }

    public HashMap<String, String> getVenueImages() {
        return this.venueImages;
    }
}
