/*
 * Holds a route as legs plus a summary and warnings mapped by Gson. Distance and duration are
 * summed over the legs on every call, not stored. Both avoid lists are transient, so they are set
 * in code and never read from or written to JSON.
 */
package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A route: its legs, with distance (meters) and duration (seconds) summed over them, and the way
 * types avoided when it was computed.
 */
public class MPRoute {

    @SerializedName("legs")
    List<MPRouteLeg> legs = new ArrayList<>();
    @SerializedName("summary")
    String summary;
    @SerializedName("warnings")
    List<String> warnings;
    transient String[] avoidList;
    transient String[] avoidedWayTypes;

    public MPRoute() {
    }

    public MPRoute(List<MPRouteLeg> legs) {
        // A null list becomes empty, so the summing getters can loop without a null check.
        this.legs = legs != null ? legs : new ArrayList<>();
    }

    /**
     * A route merged from two others; the first gives the summary and warnings.
     */
    public MPRoute(List<MPRouteLeg> legs, MPRoute first, MPRoute second) {
        this(legs);
        if (first != null) {
            summary = first.summary;
            warnings = first.warnings;
            // Only first supplies summary, warnings and avoid list; second is not read here, and
            // avoidedWayTypes is copied from neither route.
            avoidList = first.avoidList;
        }
    }

    public List<MPRouteLeg> getLegs() {
        return legs;
    }

    public float getDistance() {
        float distance = 0;
        for (MPRouteLeg leg : legs) {
            // Summed in float; e.g. legs of 120.5 and 30 meters give 150.5.
            distance += leg.getDistance();
        }
        return distance;
    }

    public float getDuration() {
        float duration = 0;
        for (MPRouteLeg leg : legs) {
            duration += leg.getDuration();
        }
        return duration;
    }

    public String getSummary() {
        return summary;
    }

    public List<String> getWarnings() {
        return warnings;
    }

    public String[] getAvoidList() {
        return avoidList;
    }

    public void setAvoidList(String[] avoidList) {
        this.avoidList = avoidList;
    }

    public String[] getAvoidedWayTypes() {
        return avoidedWayTypes;
    }

    public void setAvoidedWayTypes(String[] avoidedWayTypes) {
        this.avoidedWayTypes = avoidedWayTypes;
    }
}
