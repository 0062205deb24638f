/*
 * Map tile coordinates; Gson reads and writes them under the keys z, x and y.
 */
package tiles

import com.google.gson.annotations.SerializedName

data class TileId(
    @SerializedName("z") val zoom: Long,
    @SerializedName("x") val x: Long,
    @SerializedName("y") val y: Long
) {
    override fun toString() = "TileID(zoom=$zoom, x=$x, y=$y)"
}
