/*
 * Tile size levels whose pixel size doubles at each step, 256, 512 and 1024, each with a label
 * equal to its constant's name.
 */
package com.quadarix.core;

enum TileSizeLevel {
    X1( 256, "X1" ),
    X2( 512, "X2" ),
    X4( 1024, "X4" );

    TileSizeLevel( int size, String sizeLabel ) {
        this.label = sizeLabel;
        this.size = size;
    }

    private final int size;
    private final String label;

    public int getSize() {
        return size;
    }
}
