package mapevents

import com.google.gson.annotations.SerializedName
import ev.d_2
import tiles.RenderMode

/**
 * The data of a render frame finished event.
 *
 * @param renderMode The render mode.
 * @param needsRepaint Whether or not the view needs to be repainted.
 * @param placementChanged Whether or not the placement has changed.
 */
@d_2
data class RenderFrameFinishedEventData(
    @SerializedName("begin") val begin: Long,
    @SerializedName("end") val end: Long?,
    @SerializedName("render-mode") val renderMode: RenderMode,
    @SerializedName("needs-repaint") val needsRepaint: Boolean,
    @SerializedName("placement-changed") val placementChanged: Boolean,
)
