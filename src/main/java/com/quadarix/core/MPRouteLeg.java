/*
 * Holds one leg of a route, either read by Gson from the annotated JSON keys or built in code from
 * plain numbers and points through the five-argument constructor. Distance and duration are kept
 * as MPRouteProperty wrappers, and their getters unwrap them to floats, giving 0 when a wrapper is
 * absent. Start and end are kept as MPRouteCoordinate, and getStartPoint/getEndPoint unwrap them
 * to MPPoint, or give null when unset. The flags isDeparture and fromNetwork are transient, so
 * Gson neither reads nor writes them and they hold only what code sets.
 */
package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A leg of a route: its steps, start and end, distance and duration, and why it starts and ends
 * (e.g. a floor change or a stop).
 */
public class MPRouteLeg {

    /**
     * Starts as an empty list, but Gson can still store null here from a JSON null, so getSteps
     * re-creates it rather than trusting this initializer.
     */
    @SerializedName("steps")
    List<MPRouteStep> steps = new ArrayList<>();
    @SerializedName("start_location")
    MPRouteCoordinate startLocation;
    @SerializedName("end_location")
    MPRouteCoordinate endLocation;
    @SerializedName("distance")
    MPRouteProperty distance;
    @SerializedName("duration")
    MPRouteProperty duration;
    @SerializedName("leg_start_reason")
    String legStartReason;
    @SerializedName("leg_end_reason")
    String legEndReason;
    /**
     * Stays -1 unless stop_index is present in the JSON or setStopIndex is called, so -1 marks a
     * leg with no stop index.
     */
    @SerializedName("stop_index")
    int stopIndex = -1;
    /**
     * Transient, so a leg read from JSON keeps this initial true until setIsDeparture changes it.
     */
    transient boolean isDeparture = true;
    transient boolean fromNetwork;

    public MPRouteLeg() {
    }

    /**
     * Wraps the raw numbers with null text and time zone; null points give null locations and null
     * steps give an empty list, e.g. (120f, 90f, a, null, null) yields getDistance 120,
     * getEndPoint null and no steps.
     */
    public MPRouteLeg(float distance, float duration, MPPoint startPoint, MPPoint endPoint, List<MPRouteStep> steps) {
        this.distance = new MPRouteProperty(distance, null, null);
        this.duration = new MPRouteProperty(duration, null, null);
        this.startLocation = startPoint != null ? new MPRouteCoordinate(startPoint) : null;
        this.endLocation = endPoint != null ? new MPRouteCoordinate(endPoint) : null;
        this.steps = steps != null ? steps : new ArrayList<>();
    }

    /**
     * Returns the leg's own list, never a copy, so a caller that adds steps changes this leg.
     */
    public List<MPRouteStep> getSteps() {
        if (steps == null) {
            steps = new ArrayList<>();
        }
        return steps;
    }

    public MPRouteCoordinate getStartLocation() {
        return startLocation;
    }

    public MPRouteCoordinate getEndLocation() {
        return endLocation;
    }

    public void setStartCoordinate(MPRouteCoordinate startLocation) {
        this.startLocation = startLocation;
    }

    public void setEndCoordinate(MPRouteCoordinate endLocation) {
        this.endLocation = endLocation;
    }

    public MPPoint getStartPoint() {
        return startLocation != null ? startLocation.getPoint() : null;
    }

    public MPPoint getEndPoint() {
        return endLocation != null ? endLocation.getPoint() : null;
    }

    /**
     * 0 stands both for a missing distance and for a real zero, so callers cannot tell the two
     * apart from this value.
     */
    public float getDistance() {
        return distance != null ? distance.getValue() : 0;
    }

    public void setDistance(MPRouteProperty distance) {
        this.distance = distance;
    }

    public float getDuration() {
        return duration != null ? duration.getValue() : 0;
    }

    public void setDuration(MPRouteProperty duration) {
        this.duration = duration;
    }

    public String getLegStartReason() {
        return legStartReason;
    }

    public void setLegStartReason(String legStartReason) {
        this.legStartReason = legStartReason;
    }

    public String getLegEndReason() {
        return legEndReason;
    }

    public void setLegEndReason(String legEndReason) {
        this.legEndReason = legEndReason;
    }

    public int getStopIndex() {
        return stopIndex;
    }

    public void setStopIndex(int stopIndex) {
        this.stopIndex = stopIndex;
    }

    public boolean isDeparture() {
        return isDeparture;
    }

    public void setIsDeparture(boolean isDeparture) {
        this.isDeparture = isDeparture;
    }

    public boolean isFromNetwork() {
        return fromNetwork;
    }

    public void setFromNetwork(boolean fromNetwork) {
        this.fromNetwork = fromNetwork;
    }
}
