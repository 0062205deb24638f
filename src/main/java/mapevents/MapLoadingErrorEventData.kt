package mapevents

import com.google.gson.annotations.SerializedName
import ev.d_2
import tiles.MapLoadingErrorType
import tiles.TileId

/**
 * The data of a map loading error event.
 *
 * @param type The type of the error.
 * @param message The message.
 * @param sourceId The id of the source.
 * @param tileId The id of the tile.
 */
@d_2
data class MapLoadingErrorEventData(
    @SerializedName("begin") val begin: Long,
    @SerializedName("end") val end: Long?,
    @SerializedName("type") val type: MapLoadingErrorType,
    @SerializedName("message") val message: String,
    @SerializedName("source-id") val sourceId: String?,
    @SerializedName("tile-id") val tileId: TileId?
)
