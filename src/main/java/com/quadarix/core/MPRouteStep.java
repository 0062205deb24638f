/*
 * Holds one step of a route leg, filled either from JSON by the nested MPRouteStepDeserializer or
 * in code through the setters and addGeometry. The float getters unwrap the MPRouteProperty values
 * and give 0 when one is absent, while the *Property accessors hand out the wrapper itself, null
 * included. getTravelModeVehicle turns the travel mode text into a numeric code through
 * MPTravelMode.toVehicle. The route_context text drives the three building and venue checks, which
 * compare without regard to case. Sub-steps in steps are plain MPRouteStep objects and are read by
 * the same deserializer through the context.
 */
package com.quadarix.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * One step of a route leg: its geometry, start and end, distance and duration, travel mode,
 * highway and abutters (the way type and the context around it), maneuver and, for transit
 * itineraries, sub-steps.
 */
public class MPRouteStep {

    @SerializedName("distance")
    MPRouteProperty distance;
    @SerializedName("duration")
    MPRouteProperty duration;
    @SerializedName("geometry")
    List<MPRouteCoordinate> geometry;
    @SerializedName("start_location")
    MPRouteCoordinate startLocation;
    @SerializedName("end_location")
    MPRouteCoordinate endLocation;
    @SerializedName("travel_mode")
    String travelMode;
    @SerializedName("highway")
    String highway;
    @SerializedName("abutters")
    String abutters;
    @SerializedName("maneuver")
    String maneuver;
    @SerializedName("html_instructions")
    String htmlInstructions;
    @SerializedName("route_context")
    String routeContext;
    @SerializedName("steps")
    List<MPRouteStep> steps;

    public MPRouteStep() {
    }

    /**
     * Creates the list on first use; the first coordinate becomes the start only while none is
     * set, and every call moves the end, e.g. adding A, B, C to a new step gives geometry [A, B,
     * C], start A and end C.
     */
    public void addGeometry(MPRouteCoordinate coordinate) {
        if (geometry == null) {
            geometry = new ArrayList<>();
        }
        geometry.add(coordinate);
        // A start read from JSON or set earlier is kept, so only a step built from scratch takes
        // its start from the geometry.
        if (startLocation == null) {
            startLocation = coordinate;
        }
        endLocation = coordinate;
    }

    public List<MPRouteCoordinate> getGeometry() {
        return geometry;
    }

    /**
     * Replaces the list without touching the start and end, which can then disagree with the new
     * geometry.
     */
    public void setGeometry(List<MPRouteCoordinate> geometry) {
        this.geometry = geometry;
    }

    public MPRouteCoordinate getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(MPRouteCoordinate startLocation) {
        this.startLocation = startLocation;
    }

    public MPRouteCoordinate getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(MPRouteCoordinate endLocation) {
        this.endLocation = endLocation;
    }

    public MPPoint getStartPoint() {
        return startLocation != null ? startLocation.getPoint() : null;
    }

    public MPPoint getEndPoint() {
        return endLocation != null ? endLocation.getPoint() : null;
    }

    /**
     * A step without a distance reads as 0, the same as a real zero distance.
     */
    public float getDistance() {
        return distance != null ? distance.getValue() : 0;
    }

    public MPRouteProperty getDistanceProperty() {
        return distance;
    }

    public void setDistanceProperty(MPRouteProperty distance) {
        this.distance = distance;
    }

    public float getDuration() {
        return duration != null ? duration.getValue() : 0;
    }

    public MPRouteProperty getDurationProperty() {
        return duration;
    }

    public void setDurationProperty(MPRouteProperty duration) {
        this.duration = duration;
    }

    public String getTravelMode() {
        return travelMode;
    }

    public void setTravelMode(String travelMode) {
        this.travelMode = travelMode;
    }

    /**
     * A null or unrecognized mode gives the walking code, since toVehicle falls back to WALKING.
     */
    public int getTravelModeVehicle() {
        return MPTravelMode.toVehicle(travelMode);
    }

    public String getHighway() {
        return highway;
    }

    public void setHighway(String highway) {
        this.highway = highway;
    }

    public String getAbutters() {
        return abutters;
    }

    public void setAbutters(String abutters) {
        this.abutters = abutters;
    }

    public String getManeuver() {
        return maneuver;
    }

    public void setManeuver(String maneuver) {
        this.maneuver = maneuver;
    }

    public String getHtmlInstructions() {
        return htmlInstructions;
    }

    public void setHtmlInstructions(String htmlInstructions) {
        this.htmlInstructions = htmlInstructions;
    }

    public String getRouteContext() {
        return routeContext;
    }

    /**
     * Unlike MPRouteLeg.getSteps, this is not created on demand and is null when the JSON had no
     * sub-steps.
     */
    public List<MPRouteStep> getSteps() {
        return steps;
    }

    public void setSteps(List<MPRouteStep> steps) {
        this.steps = steps;
    }

    /**
     * route_context "InsideBuilding": the step runs inside a building.
     */
    public boolean isInsideBuilding() {
        // A null routeContext makes this and the two checks below false, as equalsIgnoreCase(null)
        // is false.
        return "InsideBuilding".equalsIgnoreCase(routeContext);
    }

    /**
     * route_context "OutsideOnVenue": outdoors, on the venue's grounds.
     */
    public boolean isOutsideOnVenue() {
        return "OutsideOnVenue".equalsIgnoreCase(routeContext);
    }

    /**
     * route_context "Outside": outside the venue.
     */
    public boolean isOutsideVenue() {
        return "Outside".equalsIgnoreCase(routeContext);
    }

    /**
     * Reads a step field by field; sub-steps go through the same deserializer.
     */
    public static class MPRouteStepDeserializer implements JsonDeserializer<MPRouteStep> {

        /**
         * Reads each key explicitly; an absent key leaves its field null, because
         * context.deserialize on null returns null and getString returns null.
         */
        @Override
        public MPRouteStep deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json == null || !json.isJsonObject()) {
                return null;
            }
            JsonObject o = json.getAsJsonObject();
            MPRouteStep step = new MPRouteStep();
            step.distance = context.deserialize(o.get("distance"), MPRouteProperty.class);
            step.duration = context.deserialize(o.get("duration"), MPRouteProperty.class);
            step.geometry = context.deserialize(o.get("geometry"), new TypeToken<List<MPRouteCoordinate>>() {}.getType());
            step.startLocation = context.deserialize(o.get("start_location"), MPRouteCoordinate.class);
            step.endLocation = context.deserialize(o.get("end_location"), MPRouteCoordinate.class);
            step.travelMode = getString(o, "travel_mode");
            step.highway = getString(o, "highway");
            step.abutters = getString(o, "abutters");
            step.maneuver = getString(o, "maneuver");
            step.htmlInstructions = getString(o, "html_instructions");
            step.routeContext = getString(o, "route_context");
            // The element type is MPRouteStep, so each sub-step passes back through this
            // deserializer when it is registered, recursing as deep as the JSON nests.
            step.steps = context.deserialize(o.get("steps"), new TypeToken<List<MPRouteStep>>() {}.getType());
            return step;
        }

        /**
         * An absent key or JSON null gives null; other primitives go through getAsString, so a
         * number becomes its text.
         */
        private static String getString(JsonObject o, String key) {
            JsonElement e = o.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }
}
