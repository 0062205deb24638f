package com.quadarix.core;

/**
 * A 2D offset in screen pixels.
 */
final class Vector2D {

    double x;
    double y;

    Vector2D(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /** Turns the offset around. */
    void negate() {
        x = -x;
        y = -y;
    }

    double getX() {
        return x;
    }

    double getY() {
        return y;
    }
}
