/*
 * A radio button for one reminder interval choice, styled from colors under RemindersColorScope.
 * The constructor resolves the text, button and border colors, the text style, a generated id, 12
 * dp padding and RadioGroup layout params. setup must then bind a ReminderIntervalViewData, which
 * sets the label and a checked-state tint, before interval is read.
 */
package app.reminder

import android.content.Context
import android.view.View
import android.widget.RadioGroup
import app.di6.ColorResolver
import app.ui.dpToPx
import app.ui.applyTextStyle
import app.ui.resolveTextStyle
import androidx.appcompat.widget.AppCompatRadioButton
import colors.ColorStateLists
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import context.GlobalContextHolder

class ReminderIntervalView(context: Context) :
    AppCompatRadioButton(context, null) {
    /**
     * Being lateinit, reading it before setup throws UninitializedPropertyAccessException.
     */
    internal lateinit var interval: ReminderIntervalViewData

    /**
     * Resolved once in init and reused by setup for the tint.
     */
    private val buttonColor: Int
    private val borderColor: Int

    init {
        val schemeScope = RemindersColorScope

        val resolverContext = GlobalContextHolder.get()
        val borderColorScope = schemeScope.path("radioButton")
        buttonColor = ColorResolver.resolveColor(resolverContext, borderColorScope, ColorScope.defaultColors().accent.secondary)
        borderColor = ColorResolver.resolveColor(GlobalContextHolder.get(), schemeScope.path("radioButtonBorder"), ColorScope.defaultColors().content.secondary)
        // A unique id lets the enclosing RadioGroup track which button is checked.
        this.id = View.generateViewId()
        setTextColor(ColorResolver.resolveColor(GlobalContextHolder.get(), schemeScope.path("text"), ColorScope.defaultColors().content.primary))
        applyTextStyle(resolveTextStyle(schemeScope.path("option"), TextStyle.Preset.bodyXL))
        val params = RadioGroup.LayoutParams(context, null)
        // 12 dp converted to pixels and applied to all four sides.
        val dims = dpToPx(12)
        setPadding(dims, dims, dims, dims)
        layoutParams = params
    }

    fun setup(interval: ReminderIntervalViewData) {
        this.interval = interval
        text = interval.text
        // The tint changes with the checked state, built from the two colors resolved in init.
        buttonTintList = ColorStateLists.forCheckedState(borderColor, buttonColor)
    }
}
