/*
 * Builds the look of one timeline row. bind writes the item's name and its start and optional end
 * time into the row, and picks the selected or normal title and subtitle style by whether the item
 * is in the user's schedule. getItemBackground makes the row background on its own: either an
 * outlined rounded card, or a pressed/enabled state list built from two tinted copies of a layered
 * drawable. Typefaces and colors are cached per holder, while text sizes are read from
 * TimelineStyle.current on every bind.
 */
package com.allevan.event.schedule.ui.timeline

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import app.di6.ColorResolver.resolveColor
import com.allevan.floridasupercon.R
import com.allevan.lorroren.textstyle.subsystem.TextStyle as TextStyleSubsystem
import databinding.TimelineItemBinding
import utils.formatLocalized
import context.GlobalContextHolder
import app.color.ThemedColorSelector
import timelinestyle.TimelineStyle
import app.timezone.ZoneIdProvider
import units.dpToPx
import java.time.format.FormatStyle

class TimelineItemViewHolder(
    val binding: TimelineItemBinding,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Each of these lazy values is read from TimelineStyle.current on first use and then kept for
     * the life of this holder, so a later style change does not reach a holder that has already
     * read it; sizes are not cached and are fetched again in bind.
     */
    private val _selectedTitleTypeface: Typeface by lazy {
        TimelineStyle.current.text.selected.style("title", TextStyleSubsystem.Preset.headlineM).typeface
    }

    private val _titleTypeface: Typeface by lazy {
        TimelineStyle.current.text.normal.style("title", TextStyleSubsystem.Preset.headlineM).typeface
    }

    private val _selectedTitleColor: Int by lazy {
        TimelineStyle.current.text.selected.style("title", TextStyleSubsystem.Preset.headlineM).color
    }

    private val _titleColor: Int by lazy {
        TimelineStyle.current.text.normal.style("title", TextStyleSubsystem.Preset.headlineM).color
    }

    private val _selectedSubtitleTypeface: Typeface by lazy {
        TimelineStyle.current.text.selected.style("subtitle", TextStyleSubsystem.Preset.bodyS).typeface
    }

    private val _subtitleTypeface: Typeface by lazy {
        TimelineStyle.current.text.normal.style("subtitle", TextStyleSubsystem.Preset.bodyS).typeface
    }

    private val _selectedSubtitleColor: Int by lazy {
        TimelineStyle.current.text.selected.style("subtitle", TextStyleSubsystem.Preset.bodyS).color
    }

    private val _subtitleColor: Int by lazy {
        TimelineStyle.current.text.normal.style("subtitle", TextStyleSubsystem.Preset.bodyS).color
    }

    fun getItemBackground(
        color: ThemedColorSelector,
        @ColorInt accentColor: Int,
        isSelected: Boolean
    ): Drawable {
        return if (isSelected) {
            GradientDrawable().apply {
                setColor(color.stateColorList())
                // toInt drops the fraction of the converted width, so a value of 2.625 becomes a 2
                // pixel outline.
                setStroke(1.0f.dpToPx.toInt(), accentColor)
                cornerRadius = binding.root.resources.getDimension(R.dimen.card_corner_radius)
            }.mutate()
        } else {
            // mutate gives this copy its own state, so the gradient colors set here do not change
            // other drawables loaded from the same resource. The casts need the resource to be a
            // LayerDrawable with GradientDrawable layers under both ids. With three evenly spaced
            // colors, the two equal leading ones hold the solid color over the first half before
            // it fades to transparent.
            val backgroundDrawable = binding.root.context.getDrawable(R.drawable.timeline_item_background)?.mutate() as LayerDrawable
            (backgroundDrawable.findDrawableByLayerId(R.id.timelineItemBorder) as GradientDrawable)
                .setColors(intArrayOf(accentColor, accentColor, Color.TRANSPARENT))
            (backgroundDrawable
                .findDrawableByLayerId(R.id.timelineItemBackground) as GradientDrawable)
                .setColors(
                    intArrayOf(
                        resolveColor(GlobalContextHolder.get(), parts = color.path("normal"), defaultColor = color.normalColorValue()),
                        resolveColor(GlobalContextHolder.get(), parts = color.path("normal"), defaultColor = color.normalColorValue()),
                        Color.TRANSPARENT,
                    )
                )

            // The pressed entry needs different fill colors, so it gets its own mutated copy,
            // tinted from the selector's pressed path with the pressed value as fallback.
            val backgroundDrawablePressed = binding.root.context.getDrawable(R.drawable.timeline_item_background)?.mutate() as LayerDrawable
            (backgroundDrawablePressed.findDrawableByLayerId(R.id.timelineItemBorder) as GradientDrawable)
                .setColors(intArrayOf(accentColor, accentColor, Color.TRANSPARENT))
            (backgroundDrawablePressed
                .findDrawableByLayerId(R.id.timelineItemBackground) as GradientDrawable)
                .setColors(
                    intArrayOf(
                        resolveColor(
                            GlobalContextHolder.get(),
                            parts = color.path("pressed"),
                            defaultColor = color.pressedColorValue(),
                        ),
                        resolveColor(
                            GlobalContextHolder.get(),
                            parts = color.path("pressed"),
                            defaultColor = color.pressedColorValue(),
                        ),
                        Color.TRANSPARENT,
                    )
                )

            // Entries are matched in the order they are added, and a pressed row is also enabled,
            // so the pressed entry must come first or it would never show. A row that is neither
            // pressed nor enabled matches no entry and has no background.
            StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_pressed), backgroundDrawablePressed)
                addState(intArrayOf(android.R.attr.state_enabled), backgroundDrawable)
            }
        }
    }

    /**
     * Both branches set color, typeface and size, so a recycled holder keeps nothing from the item
     * it showed before.
     */
    fun bind(timelineItem: TimelineAdapter.TimelineItem, timezoneProvider: ZoneIdProvider) {
        // Title
        binding.title.text = timelineItem.name
        if (timelineItem.isInMySchedule) {
            binding.title.setTextColor(_selectedTitleColor)
            binding.title.typeface = _selectedTitleTypeface
            // The textSize setter reads this value as sp.
            binding.title.textSize = TimelineStyle.current.text.selected.style("title", TextStyleSubsystem.Preset.headlineM).size
        } else {
            binding.title.setTextColor(_titleColor)
            binding.title.typeface = _titleTypeface
            binding.title.textSize = TimelineStyle.current.text.normal.style("title", TextStyleSubsystem.Preset.headlineM).size
        }

        // Subtitle
        val startTimeString = timelineItem.startTime.formatLocalized(
            null,
            FormatStyle.SHORT,
            timezoneProvider.getZoneId(),
        )
        // A null end time gives an empty suffix, so only the start is shown.
        val endTimeString = timelineItem.endTime?.formatLocalized(
            null,
            FormatStyle.SHORT,
            timezoneProvider.getZoneId(),
        )?.let { " - $it" } ?: ""

        // For example, a start of "10:00" and an end of "11:00" give "10:00 - 11:00".
        binding.time.text = "$startTimeString$endTimeString"
        if (timelineItem.isInMySchedule) {
            binding.time.setTextColor(_selectedSubtitleColor)
            binding.time.typeface = _selectedSubtitleTypeface
            binding.time.textSize = TimelineStyle.current.text.selected.style("subtitle", TextStyleSubsystem.Preset.bodyS).size
        } else {
            binding.time.setTextColor(_subtitleColor)
            binding.time.typeface = _subtitleTypeface
            binding.time.textSize = TimelineStyle.current.text.normal.style("subtitle", TextStyleSubsystem.Preset.bodyS).size
        }
    }
}
