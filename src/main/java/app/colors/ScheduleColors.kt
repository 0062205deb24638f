package app.colors

import app.color.ThemedColorSelector
import com.allevan.lorroren.color.Color
import com.allevan.lorroren.color.ColorScope
import kotlin.jvm.functions.Function0

/**
 * The schedule's colours, configured under "schedule" > "timeline": an item is "standard", or
 * "highlighted" when it is in My Schedule. Each gives the item's background (normal, pressed) and
 * its "title" and "subtitle" colours.
 */
object ScheduleColors : ColorScope(null) {
    override fun scopeName(): String = "schedule"

    @JvmField
    val timeline = Timeline(this)

    class Timeline(parent: ColorScope) : ColorScope(parent) {
        override fun scopeName(): String = "timeline"

        @JvmField
        val standard = Item(this, "standard", { defaultColors().accent.normal }, { defaultColors().accent.hover })

        @JvmField
        val highlighted = Item(this, "highlighted", { defaultColors().screen.background }, { defaultColors().accent.tertiary })
    }

    class Item(parent: ColorScope, private val name: String, private val normal: () -> Color, private val pressed: () -> Color) :
        ThemedColorSelector(parent, 0) {
        override fun scopeName(): String = name
        override fun normalColorValue(): Color = normal()
        override fun normalBrushSource(): () -> Any? = normal
        override fun pressedColorValue(): Color = pressed()
        override fun backgroundSpec(): Function0<Any?> = object : Function0<Any?> {
            override fun invoke(): Any? = normal()
        }
        override fun selectedColorValue(): Color = normal()
        override fun selectedBrushSource(): () -> Any? = normal
    }
}
