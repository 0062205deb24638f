/*
 * Grid tile at integer x, y; tests overlap using a box computed once at construction.
 */
package com.quadarix.core

import com.quadarix.core.models.MPLatLngBounds

internal data class Cell(
    val x: Int,
    val y: Int
) {
    private val bounds = Grid.calculateBoundingBoxForCell(this)

    fun intersects(bounds: MPLatLngBounds): Boolean {
        return this.bounds.intersects(bounds)
    }
}
