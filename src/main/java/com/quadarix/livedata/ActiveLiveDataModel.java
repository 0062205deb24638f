package com.quadarix.livedata;

import java.util.ArrayList;
import java.util.List;

/**
 * The live-data domains that are active for the solution ("occupancy", "availability", ...).
 */
public class ActiveLiveDataModel {

    private final List<String> domainTypes;

    public ActiveLiveDataModel(List<String> domainTypes) {
        this.domainTypes = domainTypes != null ? domainTypes : new ArrayList<>();
    }

    public List<String> getDomainTypes() {
        return domainTypes;
    }
}
