/*
 * Shows one date as a localized full-format label instead of a row of buttons. At construction it
 * resolves a ZoneIdProvider from the global scope, and onDatesChanged formats the first date in
 * that zone. Selection changes and listeners are ignored, so this view never reports a selection.
 * The init block sets the background and label colors from the theme, with fallbacks to the
 * defaults, and applies the label text style.
 */
package com.allevan.event.schedule.ui.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.di6.ColorResolver.resolveColor
import com.allevan.lorroren.color.ColorScope
import databinding.DateOneDayBinding
import schedule.DateChangeListener
import schedule.DatePickerViewData
import schedule.DateSelectionListener
import context.GlobalContextHolder
import app.ui.applyTextStyle
import java.time.ZonedDateTime
import java.time.format.FormatStyle
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver
import textstyles.TextStyleTheme
import themecolors.ThemeColors
import app.timezone.ZoneIdProvider
import utils.formatLocalized

internal class OneDayDatePicker(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0), DateChangeListener {
    private val binding: DateOneDayBinding = DateOneDayBinding.inflate(LayoutInflater.from(context), this, true)

    // Looked up from the global dependency scope
    private val viewModel: ZoneIdProvider = ResolverUtils.unwrap(
        (GlobalContextHolder.get() as ScopeResolver).resolveProvider(ZoneIdProvider::class, Unit, ParamsHolder(*arrayOf<Any>()))
    ) as ZoneIdProvider

    override fun onDatesChanged(dates: ArrayList<DatePickerViewData>, selectedDate: ZonedDateTime) {
        // On an empty list the previous label text stays as it was.
        if (dates.isNotEmpty()) {
            // Only dates[0] is shown, whatever selectedDate holds. It is formatted with
            // FormatStyle.FULL in the zone the provider gives.
            binding.singleDateTv.text = dates[0].fullDate.formatLocalized(FormatStyle.FULL, null, viewModel.getZoneId())
        }
    }

    /**
     * Left empty on purpose: with one date shown, there is no checked state to update.
     */
    override fun onDateChanged(selectedDate: ZonedDateTime) {
    }

    /**
     * The listener is dropped, so callers can pass one here and receive no callbacks.
     */
    fun setDateChangeListener(listener: DateSelectionListener) {
    }

    init {
        val theme = ThemeColors.current

        // Uses the theme's "background" and "label" entries, falling back to the default date
        // picker background and label colors.
        binding.root.setBackgroundColor(resolveColor(GlobalContextHolder.get(), theme.oneDayDatePicker["background"], ColorScope.defaultColors().datePicker.background))
        binding.singleDateTv.setTextColor(resolveColor(GlobalContextHolder.get(), theme.oneDayDatePicker["label"], ColorScope.defaultColors().datePicker.label))
        // The "label" style key falls back to the titleS preset.
        binding.singleDateTv.applyTextStyle(TextStyleTheme.current.datePicker.oneDay.styleFor("label", com.allevan.lorroren.textstyle.subsystem.TextStyle.Preset.titleS))
    }
}
