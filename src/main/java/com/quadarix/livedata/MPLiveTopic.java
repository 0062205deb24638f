package com.quadarix.livedata;

/**
 * A live-data topic: its domain type, its topic string and how it matches another topic.
 */
public interface MPLiveTopic {

    String getDomainType();

    boolean isMultiLevelWildcard();

    boolean matchesCriteria(MPLiveTopic other);

    String topicString();
}
