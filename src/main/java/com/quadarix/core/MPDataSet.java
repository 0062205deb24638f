package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The data set of a solution as the dataset endpoint describes it: its id, name and venues.
 */
public class MPDataSet {

    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("venueIds")
    List<String> venueIds;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getVenueIds() {
        return venueIds;
    }
}
