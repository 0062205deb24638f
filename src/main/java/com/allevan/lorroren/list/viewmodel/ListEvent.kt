/*
 * Events for the list screen: replaced indexed widgets, a reload of items with no payload, or a
 * loaded layout with its UI client.
 */
package com.allevan.lorroren.list.viewmodel

import layout.ScreenLayout
import widgets.indexed.IndexedWidgets

abstract class ListEvent {
    data class WidgetsChanged(
        val widgets: List<IndexedWidgets>
    ) : ListEvent()

    data object ItemsReloaded : ListEvent()

    data class ScreenLoaded(
        val layout: ScreenLayout,
        val uiClient: UiClient
    ) : ListEvent()
}
