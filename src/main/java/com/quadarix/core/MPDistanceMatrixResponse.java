/*
 * Holds a distance matrix read by Gson from JSON, or built by the constructors: a top-level status
 * and rows of elements. The no-argument constructors serve Gson's reflection, while the others
 * build a response directly in code.
 */
package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A distance matrix: one row per origin, one element per destination, each with a status ("OK"
 * when a route was found), a distance in meters and a duration in seconds.
 */
public class MPDistanceMatrixResponse {

    @SerializedName("rows")
    List<Row> rows;
    @SerializedName("status")
    String status;

    public MPDistanceMatrixResponse() {
    }

    public MPDistanceMatrixResponse(List<Row> rows, String status) {
        this.rows = rows;
        this.status = status;
    }

    public List<Row> getRows() {
        return rows;
    }

    public String getStatus() {
        return status;
    }

    /**
     * One origin's row, with one element for each destination.
     */
    public static class Row {
        @SerializedName("elements")
        List<DistanceMatrixElement> elements;

        public Row() {
        }

        public Row(List<DistanceMatrixElement> elements) {
            this.elements = elements;
        }

        public List<DistanceMatrixElement> getElements() {
            return elements;
        }
    }

    public static class DistanceMatrixElement {
        @SerializedName("status")
        String status;
        @SerializedName("distance")
        Integer distance;
        @SerializedName("duration")
        Integer duration;
        @SerializedName("key")
        String key;

        public DistanceMatrixElement() {
        }

        /**
         * This constructor leaves key null; key is only filled when the element is read from JSON.
         */
        public DistanceMatrixElement(String status, Integer distance, Integer duration) {
            this.status = status;
            this.distance = distance;
            this.duration = duration;
        }

        public String getStatus() {
            // A missing status reads as an empty string, so callers can call string methods on it
            // without a null check.
            return status != null ? status : "";
        }

        /**
         * Null when the JSON had no distance; the boxed type keeps that case apart from a distance
         * of zero.
         */
        public Integer getDistance() {
            return distance;
        }

        public Integer getDuration() {
            return duration;
        }

        public String getKey() {
            return key;
        }
    }
}
