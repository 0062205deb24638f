package com.quadarix.core;

/**
 * A graph node where a route can enter or leave a building: node id, name, entry point type and
 * position.
 */
class EntryPoint {

    final int nodeId;
    final String name;
    final String type;
    final MPPoint point;

    EntryPoint(int nodeId, String name, String type, MPPoint point) {
        this.nodeId = nodeId;
        this.name = name;
        this.type = type;
        this.point = point;
    }

    /**
     * An entry point whose type is "outside" lies outdoors (e.g. a parking entrance).
     */
    boolean isOutside() {
        return type != null && type.equalsIgnoreCase("outside");
    }
}
