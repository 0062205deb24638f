/*
 * Immutable holder of four map paddings in pixels, stored exactly as given with no range check, so
 * zero or negative values pass through.
 */
package com.quadarix.core;

/**
 * Padding of the map view in pixels: start, top, end, bottom.
 */
public class EdgeInsets2 {

    private final int start;
    private final int top;
    private final int end;
    private final int bottom;

    public EdgeInsets2(int start, int top, int end, int bottom) {
        this.start = start;
        this.top = top;
        this.end = end;
        this.bottom = bottom;
    }

    public int getStart() {
        return start;
    }

    public int getTop() {
        return top;
    }

    public int getEnd() {
        return end;
    }

    public int getBottom() {
        return bottom;
    }
}
