package com.allevan.lorroren.filtering.filteringbar.ui

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.di6.ColorResolver
import app.filtering.FilterToggleCallback
import app.ui.applyTextStyle
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.filtering.FilteringHandler
import com.allevan.lorroren.filtering.FilteringState
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import context.GlobalContextHolder
import kotlinx.coroutines.CoroutineScope
import localization.LocalizationService
import localization.localize

/** A button of the filtering bar: its title, icon (asset name) and accessibility label. */
class FilteringBarButtonItem(val title: String, val iconResId: String, val accessibilityLabel: String)

/** The filtering bar's colours, under "filteringBar" of [parent]. */
class FilteringBarStyle(parent: ColorScope?) : ColorScope(parent) {
    override fun scopeName(): String = "filteringBar"
    val borderColor: Int get() = ColorResolver.resolveColor(GlobalContextHolder.get(), path("border"), defaultColors().content.tertiary)
    val textColor: Int get() = ColorResolver.resolveColor(GlobalContextHolder.get(), path("text"), defaultColors().content.primary)
}

/** The filtering bar's text style. */
class FilteringBarCallbacks(val button: TextStyle)

/** A filter's button: its title (with how many options are checked) and what a tap does. */
class FilteringButton(val title: String, val onTap: () -> Unit)

/**
 * A button per checkbox filter of the current mode; a tap lists the filter's options to check,
 * and the handler follows the checked ones.
 */
fun FilteringHandler.createFilteringButtons(host: Fragment, screenName: String?): List<FilteringButton> {
    val localization = GlobalContextHolder.resolve<LocalizationService>()
    return state()?.filters.orEmpty().mapNotNull { (id, action) ->
        val filter = action as? FilteringState.FilterAction.CheckBoxAction ?: return@mapNotNull null
        val checked = filter.options.count { it.checked }
        FilteringButton(localization.localize(filter.label) + if (checked > 0) " ($checked)" else "") {
            AlertDialog.Builder(host.requireContext())
                .setTitle(localization.localize(filter.label))
                .setMultiChoiceItems(filter.options.map { localization.localize(it.label) }.toTypedArray(), filter.options.map { it.checked }.toBooleanArray()) { _, which, _ ->
                    update(FilteringState.FilterUpdate(id, FilteringState.FilterUpdate.UpdateAction.ToggleCheckBoxOptionAction(filter.options[which])))
                }
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }
}

/**
 * The filtering bar of a v1 list screen: the favourites button (switching to the user's
 * favourites and back) and a button per filter.
 */
class FilteringBar(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    var isInitialized = false
        private set

    private var style: FilteringBarStyle? = null
    private var callbacks: FilteringBarCallbacks? = null
    private val favoritesButton = Button(context)
    private val filters = LinearLayout(context)

    fun setup(style: FilteringBarStyle, callbacks: FilteringBarCallbacks, showRefreshAction: Boolean, scope: CoroutineScope) {
        this.style = style
        this.callbacks = callbacks
        orientation = HORIZONTAL
        if (filters.parent == null) addView(filters)
        isInitialized = true
    }

    /**
     * The favourites button shows [onOtherPages] while the favourites are selected, [onMyFavorites]
     * otherwise; a tap hands the new selection to [buttonClickListener].
     */
    fun setFavoriteButtons(onMyFavorites: FilteringBarButtonItem, onOtherPages: FilteringBarButtonItem, buttonClickListener: (Any?) -> Unit, isFavoritesSelected: Boolean) {
        val toggle = FilterToggle.State(isFavoritesSelected)
        fun show() {
            val item = if (toggle.selected) onOtherPages else onMyFavorites
            val localization = GlobalContextHolder.resolve<LocalizationService>()
            favoritesButton.text = localization.localize(item.title)
            favoritesButton.contentDescription = localization.localize(item.accessibilityLabel)
        }
        show()
        style(favoritesButton)
        favoritesButton.setOnClickListener {
            FilterToggleCallback(toggle, buttonClickListener).invoke()
            show()
        }
        if (favoritesButton.parent == null) addView(favoritesButton, 0)
        buttonClickListener(toggle.selected)
    }

    fun setFilteringButtons(buttons: List<FilteringButton>) {
        filters.removeAllViews()
        buttons.forEach { button ->
            filters.addView(Button(context).apply {
                text = button.title
                style(this)
                setOnClickListener { button.onTap() }
            })
        }
    }

    private fun style(button: Button) {
        callbacks?.let { button.applyTextStyle(it.button) }
        style?.let { button.setTextColor(it.textColor) }
    }
}
