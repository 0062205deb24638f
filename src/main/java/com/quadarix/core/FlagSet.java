/*
 * A set of bit flags held in one int, where every method takes a bit mask.
 */
package com.quadarix.core;

class FlagSet {
    private int flags;

    public FlagSet() {
        this.flags = 0;
    }

    public boolean hasFlag( int flags ) {
        // True if any bit of the mask is set, not all of them. With flags 0b0101, hasFlag(0b0110)
        // is true.
        return ( this.flags & flags ) != 0;
    }

    public void clearFlag( int flags ) {
        this.flags &= ~flags;
    }

    public void setFlag( int flags ) {
        this.flags |= flags;
    }
}
