package com.quadarix.core.models;

/**
 * A marker drawn by the map provider, known by its id.
 */
public interface MPIMarker {
    String getId();
}
