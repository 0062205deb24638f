/*
 * Converts coordinates to and from a square Mercator grid of RESOLUTION cells per side, with x
 * growing east and y growing south. Points project forward to cells, grid corners convert back to
 * coordinates, and box queries list every cell between a box's north-west and south-east corners.
 */
package com.quadarix.core

import com.quadarix.core.models.MPLatLng
import com.quadarix.core.models.MPLatLngBounds
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.sinh
import kotlin.math.tan

internal class Grid {
    companion object {
        /**
         * Cells per side, 1048576; read on each call, so changing it rescales every later
         * conversion.
         */
        internal var RESOLUTION: Int = 1 shl 20

        @JvmStatic
        fun getCell(coordinates: MPLatLng): Cell {
            val latitude = coordinates.lat
            // Example: latitude 0 and longitude 0 give x = 524288 and y = 524288, the grid centre.
            val x = floor((coordinates.lng + 180) / 360 * RESOLUTION).toInt()
            val y = floor(
                (1 - ln(sec(toRadians(latitude)) + tan(toRadians(latitude))) / PI) * RESOLUTION / 2
            ).toInt()
            return Cell(x, y)
        }

        @JvmStatic
        fun getCellBounds(coordinates: MPLatLng): MPLatLngBounds {
            return calculateBoundingBoxForCell(getCell(coordinates))
        }

        @JvmStatic
        fun getCells(boundingBox: MPLatLngBounds?) : List<Cell> {
            // Null yields an empty list; ranges are inclusive, so a box inside one cell yields
            // that cell.
            boundingBox ?: return emptyList()

            // North latitude with west longitude gives the lowest x and y, since y grows
            // southward.
            val northWestCell = getCell(MPLatLng(boundingBox.northEast.lat, boundingBox.southWest.lng))
            val southEastCell = getCell(MPLatLng(boundingBox.southWest.lat, boundingBox.northEast.lng))

            val result = mutableListOf<Cell>()

            for (x in northWestCell.x..southEastCell.x) {
                for (y in northWestCell.y..southEastCell.y) {
                    result.add(Cell(x, y))
                }
            }

            return result
        }

        /**
         * Same walk as getCells, returning each cell's box.
         */
        @JvmStatic
        fun getIntersectingCells(boundingBox: MPLatLngBounds): List<MPLatLngBounds> {
            val northWestCell = getCell(MPLatLng(boundingBox.northEast.lat, boundingBox.southWest.lng))
            val southEastCell = getCell(MPLatLng(boundingBox.southWest.lat, boundingBox.northEast.lng))

            val cells = mutableListOf<MPLatLngBounds>()

            for (x in northWestCell.x..southEastCell.x) {
                for (y in northWestCell.y..southEastCell.y) {
                    cells.add(calculateBoundingBoxForCell(Cell(x, y)))
                }
            }

            return cells
        }

        @JvmStatic
        fun getCellBounds(cell: Cell): MPLatLngBounds {
            return calculateBoundingBoxForCell(cell)
        }

        internal fun calculateBoundingBoxForCell(cell: Cell): MPLatLngBounds {
            val left = cell.x
            val top = cell.y

            // Corner (x, y) is north-west and (x+1, y+1) is south-east, so the first point built
            // is south-west.
            val rightTop = calculateCellCoordinates(left, top)
            val leftBottom = calculateCellCoordinates(left + 1, top + 1)

            return MPLatLngBounds(MPLatLng(leftBottom.second,rightTop.first),MPLatLng(rightTop.second,leftBottom.first))
        }

        /**
         * Returns longitude first; x = y = 524288 gives (0, 0), and y = 0 gives about 85.05
         * degrees north.
         */
        internal fun calculateCellCoordinates(x: Int, y: Int): Pair<Double, Double> {
            val latitude = toDegrees(atan(sinh(PI * (1 - (2 * y).toDouble() / RESOLUTION))))
            val longitude = (x.toDouble() / RESOLUTION) * 360 - 180
            return Pair(longitude, latitude)
        }
    }
}
