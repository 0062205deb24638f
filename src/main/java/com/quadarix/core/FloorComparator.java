/*
 * Orders MPFloor objects by their own compareTo; any other argument type throws
 * ClassCastException.
 */
package com.quadarix.core;

import java.util.Comparator;

public final class FloorComparator implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        return ((MPFloor) left).compareTo((MPFloor) right);
    }
}
