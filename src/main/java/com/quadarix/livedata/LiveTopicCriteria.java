/*
 * Builds a live-data topic from a data set id, up to four id parts and a domain type, and writes
 * it as a slash-separated topic string. The Builder fixes the data set id when it is created and
 * takes the other parts by setters. matchesCriteria splits both topic strings on "/" and compares
 * them part by part. A "+" in this topic matches any single part, and a missing domain type,
 * written "#", matches any tail.
 */
package com.quadarix.livedata;

/**
 * A live-data topic given by its parts: data set, venue, building, floor, location and domain
 * type. Parts left out act as wildcards, so the topic string ends in "#" after the last part set.
 */
public final class LiveTopicCriteria implements MPLiveTopic {

    private final String dataSetId;
    private final String venueId;
    private final String buildingId;
    private final String floorId;
    private final String locationId;
    private final String domainType;

    private LiveTopicCriteria(Builder builder) {
        this.dataSetId = builder.dataSetId;
        this.venueId = builder.venueId;
        this.buildingId = builder.buildingId;
        this.floorId = builder.floorId;
        this.locationId = builder.locationId;
        this.domainType = builder.domainType;
    }

    public static Builder getBuilder(String dataSetId) {
        return new Builder(dataSetId);
    }

    @Override
    public String getDomainType() {
        return domainType;
    }

    @Override
    public boolean isMultiLevelWildcard() {
        return domainType == null;
    }

    @Override
    public boolean matchesCriteria(MPLiveTopic other) {
        if (other == null || other.topicString() == null) {
            return false;
        }
        // Limit -1 keeps trailing empty strings, so an empty last part is compared and not
        // dropped.
        String[] mine = topicString().split("/", -1);
        String[] theirs = other.topicString().split("/", -1);
        for (int i = 0; i < mine.length; i++) {
            // At the "#" tail, the match needs only one more part in the other topic. For example,
            // "d/+/+/+/+/#" against "d/v/b/f/l/occupancy" reaches i=5 with six parts on each side,
            // and 6 > 5 returns true.
            if (isMultiLevelWildcard() && i == mine.length - 1) {
                return theirs.length > i;
            }
            if (i >= theirs.length || !(mine[i].equals("+") || mine[i].equals(theirs[i]))) {
                return false;
            }
        }
        // With a domain type set, the part counts must be equal. Only "+" parts in this topic act
        // as wildcards, not those in the other one.
        return mine.length == theirs.length;
    }

    /** dataSet/venue/building/floor/location/domain, "+" for a missing middle part, "#" for the tail. */
    @Override
    public String topicString() {
        // Every part is written, "+" when null, so the string always has six parts. For example,
        // data set "ds" with only floor "f1" and domain "occupancy" gives "ds/+/+/f1/+/occupancy".
        String[] parts = {dataSetId, venueId, buildingId, floorId, locationId};
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part != null ? part : "+").append('/');
        }
        sb.append(domainType != null ? domainType : "#");
        return sb.toString();
    }

    public static final class Builder {
        private final String dataSetId;
        private String venueId;
        private String buildingId;
        private String floorId;
        private String locationId;
        private String domainType;

        private Builder(String dataSetId) {
            this.dataSetId = dataSetId;
        }

        public Builder setVenueId(String venueId) {
            this.venueId = venueId;
            return this;
        }

        public Builder setBuildingId(String buildingId) {
            this.buildingId = buildingId;
            return this;
        }

        public Builder setFloorId(String floorId) {
            this.floorId = floorId;
            return this;
        }

        public Builder setLocationId(String locationId) {
            this.locationId = locationId;
            return this;
        }

        public Builder setDomainType(String domainType) {
            this.domainType = domainType;
            return this;
        }

        public LiveTopicCriteria build() {
            return new LiveTopicCriteria(this);
        }
    }
}
