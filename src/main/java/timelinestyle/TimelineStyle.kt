package timelinestyle

import android.graphics.Color
import android.graphics.Typeface
import app.color.toArgb
import app.ui.resolveTextStyle
import com.allevan.lorroren.textstyle.subsystem.TextStyle

/**
 * The schedule timeline's text styles, configured under schedule > timeline > text > normal or
 * selected, in the form views take them.
 */
class TimelineStyle(levels: List<String>) {
    val text = Text(levels + "text")

    class Text(levels: List<String>) {
        val normal = Styles(levels + "normal")
        val selected = Styles(levels + "selected")
    }

    class Styles(private val levels: List<String>) {
        /** The style configured for [name], else [preset]; no colour configured is black. */
        fun style(name: String, preset: TextStyle.Preset): ViewStyle {
            val style = resolveTextStyle(levels + name, preset)
            val weight = if (style.typeface.weight >= 600) Typeface.BOLD else Typeface.NORMAL
            return ViewStyle(Typeface.create(style.typeface.family, weight), style.color?.toArgb() ?: Color.BLACK, style.typeface.size)
        }
    }

    /** Typeface, colour (ARGB) and size (sp). */
    class ViewStyle(val typeface: Typeface, val color: Int, val size: Float)

    companion object {
        val current: TimelineStyle get() = TimelineStyle(listOf("schedule", "timeline"))
    }
}
