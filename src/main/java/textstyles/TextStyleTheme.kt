/*
 * Each scope property builds a fresh theme whose levels are this one's plus one name, so a chain
 * from current spells out a key path that styleFor hands to TextStyleSet.
 */
package textstyles

import com.allevan.lorroren.textstyle.subsystem.TextStyle
import com.allevan.lorroren.textstyle.subsystem.TextStyleSet

/**
 * The view-based widgets' text styles by scope ("datePicker" > "button" > "checked"); a style not
 * configured there is its preset.
 */
class TextStyleTheme(private val levels: List<String>) {
    val datePicker: TextStyleTheme get() = TextStyleTheme(levels + "datePicker")
    val button: TextStyleTheme get() = TextStyleTheme(levels + "button")
    val checked: TextStyleTheme get() = TextStyleTheme(levels + "checked")
    val unchecked: TextStyleTheme get() = TextStyleTheme(levels + "unchecked")
    val oneDay: TextStyleTheme get() = TextStyleTheme(levels + "oneDay")
    val filterOption: TextStyleTheme get() = TextStyleTheme(levels + "filterOption")

    /**
     * For example, current.datePicker.checked.styleFor(name, preset) looks name up under
     * [datePicker, checked].
     */
    fun styleFor(name: String, preset: TextStyle.Preset): TextStyle = TextStyleSet(levels).style(name, preset)

    companion object {
        // The root, with no levels.
        val current: TextStyleTheme = TextStyleTheme(emptyList())
    }
}
