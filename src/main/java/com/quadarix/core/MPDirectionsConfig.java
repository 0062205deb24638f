/*
 * Holds the options for a directions request: travel mode, a list of avoided way types, one time
 * that is either a departure or an arrival, a language and a route result listener, usually
 * assembled through Builder.
 */
package com.quadarix.core;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MPDirectionsConfig {

    private final String travelMode;

    private final Date time;

    private final OnRouteResultListener routeResultListener;

    private final boolean isDeparture;

    private final List avoidedWayTypes;

    final String language;

    /**
     * Defaults are walking, no time, departure, and the fallback language from LanguageManager.
     */
    public static class Builder {
        private final List avoidedWayTypes = new ArrayList<String>();

        private String travelMode = "WALKING";

        private Date time = null;

        private OnRouteResultListener routeResultListener;

        private boolean isDeparture = true;

        private String language = LanguageManager.getFallbackLanguage();

        public Builder addAvoidedWayType(String wayType) {
            avoidedWayTypes.add(wayType);
            return this;
        }

        /**
         * Departure and arrival share one time field, so whichever of setDepartureTime and
         * setArrivalTime is called last wins; e.g. setArrivalTime(t) then setDepartureTime(u)
         * gives time u as a departure.
         */
        public Builder setDepartureTime(Date time) {
            this.time = time;
            isDeparture = true;
            return this;
        }

        public Builder setTravelMode(String travelMode) {
            this.travelMode = travelMode;
            return this;
        }

        public Builder setArrivalTime(Date time) {
            this.time = time;
            isDeparture = false;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        /**
         * Passes the Builder's own avoided-way list into the config, so way types added to this
         * Builder later also show up in configs already built. Builder has no setter for the route
         * listener, so configs from build carry null there; the public constructor takes one
         * directly.
         */
        public MPDirectionsConfig build() {
            return new MPDirectionsConfig(this.avoidedWayTypes, this.travelMode, this.time, this.isDeparture, this.language, this.routeResultListener);
        }
    }

    public MPDirectionsConfig(List avoidedWayTypes, String travelMode, Date time, boolean isDeparture, String language, OnRouteResultListener routeResultListener) {

        this.travelMode = travelMode;
        this.time = time;
        this.routeResultListener = routeResultListener;
        this.isDeparture = isDeparture;
        this.avoidedWayTypes = avoidedWayTypes;
        this.language = language;
    }

    public List<String> getAvoidedWayTypes() {
        return this.avoidedWayTypes;
    }

    public boolean getIsDeparture() {
        return this.isDeparture;
    }

    public String getLanguage() { return this.language; }

    public OnRouteResultListener getRouteResultListener() { return this.routeResultListener; }

    public Date getTime() {
        return this.time;
    }

    public String getTravelMode() {
        return travelMode;
    }
}
