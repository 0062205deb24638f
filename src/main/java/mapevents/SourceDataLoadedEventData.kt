package mapevents

import com.google.gson.annotations.SerializedName
import ev.d_2
import tiles.SourceDataType
import tiles.TileId

/**
 * The data of a source data loaded event.
 *
 * @param id The id of the source.
 * @param type The type of the data.
 * @param loaded Whether the data has been loaded or not.
 * @param tileID The id of the tile.
 */
@d_2
data class SourceDataLoadedEventData(
    @SerializedName("begin") val begin: Long,
    @SerializedName("end") val end: Long?,
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: SourceDataType,
    @SerializedName("loaded") val loaded: Boolean?,
    @SerializedName("tile-id") val tileID: TileId?
)
