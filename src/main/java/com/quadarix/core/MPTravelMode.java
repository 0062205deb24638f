package com.quadarix.core;

import java.util.Locale;

/**
 * Travel modes of the directions service. The vehicle code is the mode's ordinal.
 */
public enum MPTravelMode {
    WALKING,
    BICYCLING,
    DRIVING,
    TRANSIT;

    /**
     * The vehicle code of a travel mode name such as "WALKING"; unknown names count as walking.
     */
    public static int toVehicle(String travelMode) {
        if (travelMode != null) {
            for (MPTravelMode mode : values()) {
                if (mode.name().equalsIgnoreCase(travelMode)) {
                    return mode.ordinal();
                }
            }
        }
        return WALKING.ordinal();
    }

    /**
     * The lower-case mode name of a vehicle code, as graph restrictions name it ("walking").
     */
    public static String fromVehicle(int vehicle) {
        MPTravelMode[] modes = values();
        MPTravelMode mode = vehicle >= 0 && vehicle < modes.length ? modes[vehicle] : WALKING;
        return mode.name().toLowerCase(Locale.ROOT);
    }
}
