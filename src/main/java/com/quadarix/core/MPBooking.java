package com.quadarix.core;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

/**
 * A booking of a bookable location: its id, title, the location id and its time span (ISO
 * strings as the booking service sends them). The location is attached after parsing.
 */
public class MPBooking {

    @SerializedName("id")
    String bookingId;
    @SerializedName("title")
    String title;
    @SerializedName("locationId")
    String locationID;
    @SerializedName("startTime")
    String startTime;
    @SerializedName("endTime")
    String endTime;

    transient MPLocation location;

    public String getBookingId() {
        return bookingId;
    }

    public String getTitle() {
        return title;
    }

    public String getLocationID() {
        return locationID;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public MPLocation getLocation() {
        return location;
    }

    public static class Builder {

        private final MPBooking booking = new MPBooking();

        public Builder(MPBooking source) {
            booking.bookingId = source.bookingId;
            booking.title = source.title;
            booking.locationID = source.locationID;
            booking.startTime = source.startTime;
            booking.endTime = source.endTime;
            booking.location = source.location;
        }

        public Builder setLocation(MPLocation location) {
            booking.location = location;
            return this;
        }

        public MPBooking build() {
            return booking;
        }
    }

    /**
     * Reads the plain fields with a Gson of its own (the registered adapter would recurse).
     */
    public static class MPBookingDeserializer implements JsonDeserializer<MPBooking> {

        private static final Gson GSON = new Gson();

        @Override
        public MPBooking deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return GSON.fromJson(json, MPBooking.class);
        }
    }
}
