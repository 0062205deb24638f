package mapevents

import com.google.gson.annotations.SerializedName
import ev.d_2
import tiles.StyleDataType

/**
 * The data of a style data loaded event.
 *
 * @param type The type of the loaded style data.
 */
@d_2
data class StyleDataLoadedEventData(
    @SerializedName("begin") val begin: Long,
    @SerializedName("end") val end: Long?,
    @SerializedName("type") val type: StyleDataType
)
