/*
 * Holds a location's detail fields as read from JSON through Gson's serialized names, plus two
 * derived views. getName turns escaped newlines into real line breaks, and status is read as a bit
 * set. A null status counts as both enabled and visible.
 */
package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

class LocationDetails {
    @SerializedName("name")
    String name;

    @SerializedName("aliases")
    String[] aliases;

    @SerializedName("categories")
    HashMap<String, String> categories;

    @SerializedName("floor")
    String floor;

    @SerializedName("floorName")
    String floorName;

    @SerializedName("building")
    String building;

    @SerializedName("venue")
    String venue;

    @SerializedName("displayRule")
    MPImmutableDisplayRule displayRule;

    @SerializedName("type")
    String type;

    @SerializedName("description")
    String description;

    @SerializedName("externalId")
    String externalId;

    @SerializedName("activeFrom")
    Long activeFrom;

    @SerializedName("activeTo")
    Long activeTo;

    @SerializedName("contact")
    HashMap<String, MPDataField> contact;

    @SerializedName("fields")
    HashMap<String, MPDataField> fields;

    @SerializedName("imageURL")
    String imageUrl;

    @SerializedName("locationType")
    String locationType;

    @SerializedName("anchor")
    MPPoint anchor;

    @SerializedName("bookable")
    Boolean bookable;

    @SerializedName("status")
    Integer status;

    @SerializedName("additionalDetails")
    List<MPAdditionalDetail> additionalDetails;

    @SerializedName("locationSettings")
    MPLocationSettings locationSettings;


    /**
     * Gson uses a no-argument constructor when one exists, so locationSettings starts with this
     * default unless the JSON sets it.
     */
    public LocationDetails() {
        locationSettings = new MPLocationSettings(null);
    }

    public String getName() {
        // Replaces the two-character sequence backslash-n with a real newline, so "Room\nA" as
        // stored text displays on two lines.
        return (name != null) ? name.replace("\\n", "\n") : null;
    }

    final public boolean isEnabled() {
        // Bit 1 of status. For example, status 2 gives false and status 3 gives true.
        return (status == null || ((status & 1) != 0));
    }

    final public boolean isVisibleStatus() {
        // Bit 2 of status. For example, status 1 gives false, status 2 gives true, and null gives
        // true.
        return (status == null || ((status & 2) != 0));
    }
}
