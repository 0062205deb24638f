package com.allevan.lorroren.widgets.ui

import android.os.Bundle
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import app.fragment.BaseFragment
import com.allevan.lorroren.color.RootColorScope
import app.conditions2.ConditionSetChecker
import app.logging.Logger2
import app.widgets3.WidgetRegistry
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import com.allevan.lorroren.widgets.WidgetCollectionLayoutData
import context.GlobalContextHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.conditions.ConditionSetProvider
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.serialization.json.Json
import widgets.indexed.AuthorizedWidgetsFlow
import widgets.indexed.IndexedWidget
import widgets.indexed.WidgetInfoFlowCombiner
import widgets.indexed.IndexedWidgetsMappingFlow
import widgets.indexed.WidgetFlowCombiner
import widgets.indexed.WidgetParsingFlow
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionCellLayoutData

/**
 * Shows the widgets of one widget collection, top to bottom, each while its conditions are met,
 * parsed by the first commit's [WidgetParsingFlow] (one cell). A widget that its factory cannot
 * build is logged and left out.
 */
class WidgetCollectionFragment : BaseFragment() {

    val layoutData: WidgetCollectionLayoutData by lazy {
        Json.decodeFromString(WidgetCollectionLayoutData.serializer(), requireArguments().getString(LAYOUT_DATA)!!)
    }

    /** The widgets last shown and their scroll: the view made anew (back from a pushed screen) starts with them, where it was scrolled to. */
    private var lastWidgets = emptyList<IndexedWidget>()
    private val scroll = ScrollState(0)

    override fun getColorScheme(): RootColorScope? = null

    override fun getViewBinding(): ViewBinding {
        val registry = GlobalContextHolder.resolve<WidgetRegistry>()
        val checker = GlobalContextHolder.resolve<ConditionSetChecker>()
        val logger = GlobalContextHolder.resolve<Logger2>()
        val screenName = layoutData.analytics.screenName
        val shown = visibleWidgets(layoutData.widgets, checker)
        val cell = WidgetCollectionCellLayoutData(0, WidgetCollectionConfiguration.Instance(layoutData.header, layoutData.widgets))
        val parsed = IndexedWidgetsMappingFlow(WidgetFlowCombiner(arrayOf(WidgetParsingFlow(shown, registry, screenName, this, checker, logger, cell)))) { cells -> cells.flatMap { it.widgets } }
        val view = ComposeView(requireContext()).apply {
            setContent {
                @Suppress("UNCHECKED_CAST")
                val widgets = parsed.collectAsState(initial = lastWidgets).value as List<IndexedWidget>
                lastWidgets = widgets
                Column(Modifier.verticalScroll(scroll)) {
                    widgets.forEach { it.widget() }
                }
            }
        }
        return ViewBinding { view }
    }

    companion object {
        private const val LAYOUT_DATA = "WidgetCollectionLayoutData"

        fun newInstance(layoutData: WidgetCollectionLayoutData) = WidgetCollectionFragment().apply {
            arguments = Bundle().apply {
                putString(LAYOUT_DATA, Json.encodeToString(WidgetCollectionLayoutData.serializer(), layoutData))
            }
        }

        /**
         * The widgets whose conditions are met, in their order; a widget without conditions is
         * always shown; a list equal to the last one is not emitted again, so it is not parsed again.
         */
        fun visibleWidgets(
            widgets: List<WidgetCollectionConfiguration.Instance.WidgetInfo>,
            checker: ConditionSetChecker,
        ): Flow<List<WidgetCollectionConfiguration.Instance.WidgetInfo>> {
            if (widgets.isEmpty()) return flowOf(emptyList())
            val flows = widgets.map { info ->
                AuthorizedWidgetsFlow(info.conditionSet?.let { checker.checkFlow(it) } ?: flowOf(true), info)
            }
            return WidgetInfoFlowCombiner(flows.toTypedArray<Flow<ConditionSetProvider?>>()).map { providers ->
                providers.filterIsInstance<WidgetCollectionConfiguration.Instance.WidgetInfo>()
            }.distinctUntilChanged()
        }
    }
}
