/*
 * Orders PathNode objects through RoutePathFinder.compareNodes; other argument types throw
 * ClassCastException.
 */
package com.quadarix.core;

import java.util.Comparator;

public final class LocationComparator implements Comparator
{
    @Override
    public final int compare(Object o1, Object o2)
    {
        return RoutePathFinder.compareNodes((PathNode)o1, (PathNode)o2);
    }
}
