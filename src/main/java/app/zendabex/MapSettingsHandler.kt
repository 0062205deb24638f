/*
 * Does one of two jobs, chosen by type. Type 0 places the compass of a settings builder at the
 * bottom-start corner, 24 dp above the edge. Any other type wraps a non-null string in a
 * TextEntry.
 */
package app.zendabex

import com.mapbox.maps.plugin.compass.generated.CompassSettings as CompassOptions
import platform.TextEntry
import app.ui.dpToPx

class MapSettingsHandler(@JvmField val type: Int) : (Any?) -> Any {
    override fun invoke(arg: Any?): Any {
        when (type) {
            0 -> {
                val settings = arg as CompassOptions.Builder
                // Gravity.BOTTOM | Gravity.START
                settings.position = 8388691
                // The dp value is converted to pixels because the margin is set in pixels.
                settings.marginBottom = dpToPx(24).toFloat()
                return Unit
            }
            else -> return TextEntry((arg as String?)!!)
        }
    }
}
