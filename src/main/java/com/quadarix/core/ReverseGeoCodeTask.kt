/*
 * Reverse geocodes a point. It collects the locations whose geometry contains the point and sorts
 * them by base type into the venue, building, floor, room and area lists of one MPGeoCodeResult.
 * The result goes to the listener on the calling thread, and locations of any other base type are
 * dropped.
 */
package com.quadarix.core

import com.quadarix.core.models.MPGeoCodeResult

internal fun QuadaRixInternal.reverseGeoCodeAt(
    point: MPPoint,
    listener: OnGeoCodeResultReadyListener
) {
    val quadaRixInternal = this

    // A point-sized extent finds overlapping candidates, and isInside below then checks that each
    // one really contains the point.
    val rect = MPMapExtend(point.latLng, point.latLng)
    val locations =
        quadaRixInternal.getLocationsOverlappingRect(rect, Int.MAX_VALUE)

    val geoCodeResult = MPGeoCodeResult()

    for (l in locations) {
        if (l.getGeometry() != null && l.getGeometry()?.isInside(point) == true) {
            when (l.getBaseType()) {
                MPLocationBaseType.VENUE -> {
                    geoCodeResult.venues.add(l)
                }

                MPLocationBaseType.BUILDING -> {
                    geoCodeResult.buildings.add(l)
                }

                MPLocationBaseType.FLOOR -> {
                    // A floorIndex of Int.MAX_VALUE accepts every floor. Otherwise the floor must
                    // be equal: a point on floor 2 keeps a room on floor 2 and drops one on floor
                    // 3. Venues and buildings are never filtered by floor.
                    if (point.floorIndex == Int.MAX_VALUE || point.floorIndex == l.getFloorIndex()) {
                        geoCodeResult.floors.add(l)
                    }
                }

                MPLocationBaseType.ROOM -> {
                    if (point.floorIndex == Int.MAX_VALUE || point.floorIndex == l.getFloorIndex()) {
                        geoCodeResult.rooms.add(l)
                    }
                }

                MPLocationBaseType.AREA -> {
                    if (point.floorIndex == Int.MAX_VALUE || point.floorIndex == l.getFloorIndex()) {
                        geoCodeResult.areas.add(l)
                    }
                }

                else -> {}
            }
        }
    }

    listener.onGeoCodeResultReady(geoCodeResult)
}
