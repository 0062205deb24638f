package com.quadarix.core;

/**
 * A point in a projected (world) coordinate space, see MercatorProjection.
 */
class WorldPoint {
    final double x;
    final double y;

    WorldPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
