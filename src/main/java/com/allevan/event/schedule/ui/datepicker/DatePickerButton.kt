/*
 * A checkable date button that shows a top and bottom line of text. setChecked pushes the new
 * value down to every Checkable descendant, then, if the flag changed, stores it and rebuilds the
 * drawable state. Each rebuild also re-applies the checked or unchecked text styles, so styling
 * follows the checked flag. The init block reads the enabled attribute, sets state-aware text and
 * card colors from the theme, and wires a debounced click to toggle.
 */
package com.allevan.event.schedule.ui.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.use
import androidx.core.view.children
import app.lorroren.storage.setDebouncedClickListener
import app.di6.ColorResolver.resolveColor
import com.allevan.lorroren.color.ColorScope
import databinding.DatePickerButtonBinding
import schedule.DatePickerViewData
import context.GlobalContextHolder
import app.ui.applyTextStyle
import styleable.DatePickerButtonStyleable
import textstyles.TextStyleTheme
import themecolors.ThemeColors
import utils.createStateColorList

internal class DatePickerButton(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs, 0), Checkable {

    private val binding = DatePickerButtonBinding.inflate(LayoutInflater.from(context), this, true)
    private var checked: Boolean = false

    override fun isChecked(): Boolean = checked
    /**
     * Descendants are re-synced before the equality check, so they follow the given value even
     * when this button's own flag is unchanged.
     */
    override fun setChecked(checked: Boolean) {
        setCheckedRecursively(this, checked)
        if (this.checked != checked) {
            this.checked = checked
            // Rebuilding the drawable state runs onCreateDrawableState, which re-styles the text
            // and adds state_checked for the state-aware color lists.
            refreshDrawableState()
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        updateTextStyles()

        // One extra slot is reserved for state_checked; mergeDrawableStates writes into it, and
        // without it the merge would have no room.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }
        return drawableState
    }

    fun setDate(dateViewData: DatePickerViewData) {
        binding.topLine.text = dateViewData.topLine
        binding.bottomLine.text = dateViewData.bottomLine
        binding.root.contentDescription = dateViewData.contentDescription
    }

    /**
     * Going through setChecked keeps descendants, drawable state and text styles in step.
     */
    override fun toggle() {
        isChecked = !checked
    }

    /**
     * Styles are looked up by the keys "topLine" and "bottomLine", with presets as fallbacks. The
     * top line uses captionL when checked and captionS when unchecked; the bottom line uses titleS
     * in both states.
     */
    private fun updateTextStyles() {
        val styles = TextStyleTheme.current.datePicker.button

        with(binding) {
            if (isChecked) {
                topLine.applyTextStyle(styles.checked.styleFor("topLine", com.allevan.lorroren.textstyle.subsystem.TextStyle.Preset.captionL))
                bottomLine.applyTextStyle(styles.checked.styleFor("bottomLine", com.allevan.lorroren.textstyle.subsystem.TextStyle.Preset.titleS))
            } else {
                topLine.applyTextStyle(styles.unchecked.styleFor("topLine", com.allevan.lorroren.textstyle.subsystem.TextStyle.Preset.captionS))
                bottomLine.applyTextStyle(styles.unchecked.styleFor("bottomLine", com.allevan.lorroren.textstyle.subsystem.TextStyle.Preset.titleS))
            }
        }
    }

    companion object {
        internal val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)

        /**
         * Recurses depth first. A child that is both Checkable and a ViewGroup is set itself, and
         * its own children are set too.
         */
        fun setCheckedRecursively(view: ViewGroup, enabled: Boolean) {
            view.children.filterIsInstance<Checkable>().forEach { it.isChecked = enabled }
            view.children.filterIsInstance<ViewGroup>().forEach { setCheckedRecursively(it, enabled) }
        }
    }

    init {
        val attributes = context.theme.obtainStyledAttributes(attrs, DatePickerButtonStyleable.attrs, 0, 0)
        attributes.use {
            // Index 0 of the styleable array is read as the enabled flag; the current isEnabled is
            // the default.
            isEnabled = it.getBoolean(0, isEnabled)
        }

        val colors = ThemeColors.current.datePicker
        val textColors = colors.textColor.toColorStateList()
        binding.topLine.setTextColor(textColors)
        binding.bottomLine.setTextColor(textColors)
        // The card background list combines the theme background color with the scope's
        // "background" color, which falls back to the default button background.
        binding.root.setCardBackgroundColor(createStateColorList(colors.backgroundColor(), resolveColor(GlobalContextHolder.get(), colors.colorScope["background"], ColorScope.defaultColors().datePicker.buttonBackground)))

        setDebouncedClickListener(1000) {
            toggle()
        }

        // Styles the text once up front, so it is styled before any checked-state change.
        updateTextStyles()

        isClickable = true
        isFocusable = true
    }
}
