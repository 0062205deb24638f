package com.allevan.lorroren.widgets.ui

import android.os.Bundle
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.ui.setImageFrom
import app.widgets4.HeaderContentDescriptionSemantics
import com.allevan.lorroren.widgets.ui.header.WidgetCollectionHeaderView
import localization.LocalizationService
import localization.localizeOrNull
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
                    layoutData.header?.let { Header(it) }
                    widgets.forEach { it.widget() }
                }
            }
        }
        return ViewBinding { view }
    }

    /**
     * The collection's header: its image at its ratio (rounded when it gives a corner radius), with its localized
     * accessibility label as the header view's content description.
     */
    @Composable
    private fun Header(info: WidgetCollectionConfiguration.Instance.HeaderInfo) {
        val view = remember { WidgetCollectionHeaderView(requireContext()).apply { scaleType = ImageView.ScaleType.CENTER_CROP; hasCornerRadius = info.cornerRadius != null; setImageFrom(info.imageName, viewLifecycleOwner.lifecycleScope) } }
        val label = GlobalContextHolder.resolve<LocalizationService>().localizeOrNull(info.accessibilityLabel)
        AndroidView({ view }, Modifier.fillMaxWidth().aspectRatio(info.ratio).clip(RoundedCornerShape((info.cornerRadius ?: 0).dp))
            .then(label?.let { Modifier.semantics(properties = HeaderContentDescriptionSemantics(view, it)) } ?: Modifier))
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
