package colors

import app.colors.ScheduleColors
import com.allevan.lorroren.color.ColorScope

/**
 * The colour scopes of the view-based screens; the timeline's hour labels read "schedule" >
 * "timeline" > "hour".
 */
class ColorRegistry {
    val scopes = Scopes()

    class Scopes {
        val labelScope = Scope(ScheduleColors.timeline, "hour")
    }

    class Scope(parent: ColorScope, private val name: String) : ColorScope(parent) {
        override fun scopeName(): String = name

        fun colorKeys(key: String): List<String> = path(key)
    }

    companion object {
        val instance = ColorRegistry()
    }
}
