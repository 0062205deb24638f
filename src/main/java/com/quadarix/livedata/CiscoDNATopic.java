/*
 * Describes a live-data position topic for one device at one site. The topic path is built from
 * the two IDs, and matching is an exact comparison of topic strings, with no wildcard handling.
 */
package com.quadarix.livedata;

import java.io.File;

public class CiscoDNATopic implements MPLiveTopic {

    private final String siteId;
    private final String deviceId;

    public CiscoDNATopic(String siteId, String deviceId) {
        this.siteId = siteId;
        this.deviceId = deviceId;
    }

    @Override
    public String getDomainType() {
        return "position";
    }

    @Override
    public boolean isMultiLevelWildcard() {
        return false;
    }

    @Override
    public boolean matchesCriteria(MPLiveTopic other) {
        MPLiveTopic cisco = other;
        return cisco.topicString() != null && cisco.topicString().equals(topicString());
    }

    @Override
    public String topicString() {
        // If either ID is empty, the topic is null, and matchesCriteria then returns false, even
        // against an identical topic.
        if(!siteId.isEmpty() && !deviceId.isEmpty()) {
            return "ciscodna" + File.separator + siteId + File.separator + deviceId + File.separator + "position";
        }

        return null;
    }
}
