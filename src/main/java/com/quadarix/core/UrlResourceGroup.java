/*
 * Gson mapping of a downloadable resource group: an estimated total size, a name, requested venues
 * and typed sub-groups. findResourceByType selects a sub-group by type, and addRequestedVenues
 * adds venue urls to that sub-group.
 */
package com.quadarix.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

class UrlResourceGroup {

    @Expose
    @SerializedName("totalEstimatedSize")
    private long totalEstimatedSize;

    @SerializedName("name")
    private String name;

    @SerializedName("requestedVenues")
    private List<String> requestedVenues;

    @SerializedName("venueResources")
    private List<Object> venueResources;

    @SerializedName("resources")
    private List<UrlResourceGroup2> resources;

    public UrlResourceGroup() {}

    public List<UrlResourceGroup2> getResources() {
        return resources;
    }

    public long getTotalEstimatedSize() {
        return totalEstimatedSize;
    }

    /**
     * Returns the first sub-group of that type or null when none matches; throws
     * NullPointerException when resources was never set.
     */
    public UrlResourceGroup2 findResourceByType(MPUrlResourceGroupType type) {
        for (UrlResourceGroup2 res : resources) {
            if (res.getType() == type) {
                return res;
            }
        }

        return null;
    }

    /**
     * Does nothing when no sub-group has the given type.
     */
    public void addRequestedVenues(List venues, MPUrlResourceGroupType venueDataType) {
        UrlResourceGroup2 venueDataRes = findResourceByType(venueDataType);
        if (venueDataRes != null) {
            venueDataRes.addUrls(venues);
        }
    }
}
