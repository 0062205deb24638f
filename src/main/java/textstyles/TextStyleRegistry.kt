package textstyles

import app.ui.resolveTextStyle
import com.allevan.lorroren.textstyle.subsystem.TextStyle

/**
 * The text style scopes of the view-based screens; the timeline's hour labels read "schedule" >
 * "timeline" > "hour".
 */
class TextStyleRegistry {
    val scopes = Scopes()

    class Scopes {
        val labelScope = Scope(listOf("schedule", "timeline", "hour"))
    }

    class Scope(private val levels: List<String>) {
        /** The style configured for [name], else [preset]. */
        fun resolve(name: String, preset: TextStyle.Preset): TextStyle = resolveTextStyle(levels + name, preset)
    }

    companion object {
        val instance = TextStyleRegistry()
    }
}
