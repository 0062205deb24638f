/*
 * A RecyclerView that turns an optional header plus widget items into a cold flow of the
 * registry's resolved result. Each collection of the flow fetches WidgetRegistry lazily from the
 * global holder on first use, puts the header first, and sends one resolve result built with the
 * view's current scrollable flag and the given index range and cache. ListItem marks what can go
 * in that list, and WidgetItem also carries an optional condition set.
 */
package com.allevan.lorroren.widgets.ui.widgetcollection.integration

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.conditions2.ConditionSetChecker
import com.allevan.core.conditions.ConditionSet
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import app.conditions.ConditionSetProvider
import context.GlobalContextHolder
import kotlinx.coroutines.flow.channelFlow
import kotlinx.serialization.Serializable
import androidx.fragment.app.Fragment
import serialization.SerializableFormat
import widgetcollection.WidgetCollectionAdapter
import app.widgets3.WidgetRegistry

class WidgetCollectionView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs, 0) {

    internal val widgetResolver: WidgetRegistry by lazy { GlobalContextHolder.resolve<WidgetRegistry>() }
    /**
     * Must be assigned before the first read, otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var widgetAdapter: WidgetCollectionAdapter
    /**
     * Read when the flow is collected, not when createWidgetFlow is called, so a change made in
     * between still applies.
     */
    var scrollable: Boolean = false

    init {
        // With no item animator and no clipping, items appear without change animations and may
        // draw past the view's bounds and padding.
        itemAnimator = null
        clipChildren = false
        clipToPadding = false
    }

    fun createWidgetFlow(
        header: HeaderItem? = null,
        widgetItems: List<WidgetItem>,
        origin: Fragment,
        screenName: String,
        conditionChecker: ConditionSetChecker,
        startIndex: Int? = null,
        endIndex: Int? = null,
        cachedItems: ArrayList<*>? = null,
    ) = channelFlow {
        // The optional header is placed ahead of the widgets.
        val items: List<ListItem> = listOfNotNull(header) + widgetItems
        // Exactly one value is sent, and the flow then completes.
        send(
            widgetResolver.resolve(
                items = items,
                startIndex = startIndex,
                endIndex = endIndex,
                origin = origin,
                screenName = screenName,
                scrollable = scrollable,
                conditionChecker = conditionChecker,
                cachedItems = cachedItems,
            )
        )
    }

    @Serializable
    data class WidgetItem(
        val key: WidgetCollectionConfiguration.Instance.WidgetKey,
        val params: SerializableFormat<*>,
        override val conditionSet: ConditionSet? = null,
    ) : ListItem, ConditionSetProvider

    data class HeaderItem(val info: WidgetCollectionConfiguration.Instance.HeaderInfo) : ListItem

    interface ListItem
}
