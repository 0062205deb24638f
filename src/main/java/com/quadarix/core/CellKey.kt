/*
 * Identifies a grid cell on one floor at one zoom level.
 */
package com.quadarix.core

internal data class CellKey(
    val cell: Cell,
    val floorLevel: Int,
    val zoomLevel: Int
)
