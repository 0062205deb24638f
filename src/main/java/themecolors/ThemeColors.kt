package themecolors

import android.content.res.ColorStateList
import app.di6.ColorResolver.resolveColor
import com.allevan.lorroren.color.Color
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.color.DefaultColors
import context.GlobalContextHolder
import utils.createStateColorList

/**
 * The view-based widgets' colours, looked up by path in the colour repository with the default
 * colours as fallback: the date picker ("datePicker") and the one-day picker ("oneDayDatePicker").
 */
class ThemeColors {
    val datePicker: DatePickerColors = DatePickerColors(listOf("datePicker"))
    val oneDayDatePicker: Paths = Paths(listOf("oneDayDatePicker"))
    val filterOption: FilterOptionColors = FilterOptionColors(listOf("filterOption"))

    /** The path of each colour name under [levels]. */
    class Paths(private val levels: List<String>) {
        operator fun get(name: String): List<String> = levels + name
    }

    class DatePickerColors(private val levels: List<String>) {
        /** The buttons' colours ("datePicker" > "button"). */
        val colorScope: Paths = Paths(levels + "button")

        /** The buttons' text ("datePicker" > "text"): unchecked and checked. */
        val textColor: StateColors = StateColors(levels + "text")

        fun backgroundColor(): Int = color(levels + "background") { it.background }
    }

    /** The filter selector's option rows ("filterOption"): the name's path and the checkbox tint ("tint"), checked in the accent. */
    class FilterOptionColors(private val levels: List<String>) {
        fun colorKeys(name: String): List<String> = levels + name

        val tint: StateColors = StateColors(levels + "tint") { it.buttonBackground }
    }

    class StateColors(private val levels: List<String>, private val checked: (DefaultColors.DatePicker) -> Color = { it.checkedLabel }) {
        fun toColorStateList(): ColorStateList =
            createStateColorList(color(levels + "unchecked") { it.label }, color(levels + "checked", checked))
    }

    companion object {
        val current: ThemeColors = ThemeColors()

        private fun color(path: List<String>, default: (DefaultColors.DatePicker) -> Color): Int =
            resolveColor(GlobalContextHolder.get(), path, default(ColorScope.defaultColors().datePicker))
    }
}
