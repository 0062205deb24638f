package widgets.indexed

import app.logging.Logger2
import app.logging.warn
import app.widgets3.WidgetRegistry
import app.conditions2.ConditionSetChecker
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionCellLayoutData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.fragment.app.Fragment

/**
 * Flow type that parses each emitted list of widget infos into the widgets of a cell,
 * paired with the cell index, or `null` when no widget could be parsed.
 */
class WidgetParsingFlow(
        val source: Flow<List<WidgetCollectionConfiguration.Instance.WidgetInfo>>,
        val parser: WidgetRegistry,
        val screenName: String,
        val instanceData: Fragment,
        val widgetParams: ConditionSetChecker,
        val logger: Logger2,
        val layoutData: WidgetCollectionCellLayoutData
) : Flow<Pair<Int, List<IndexedWidget>>?> {
    override suspend fun collect(collector: FlowCollector<Pair<Int, List<IndexedWidget>>?>) {
        source.collect {
            // Infos that observeWidget returns null for are dropped together with the ones that
            // throw.
            val widgets = it.mapNotNull {
                try {
                    parser.observeWidget(it, screenName, instanceData, widgetParams)
                } catch (e: Throwable) {
                    logger.warn("Problem parsing widget $it", e)
                    null
                }
            }
            // An empty cell emits null so WidgetFlowCombiner skips it; the index always comes from
            // layoutData, not from the infos.
            collector.emit(if (widgets.isEmpty()) null else Pair(layoutData.index, widgets))
        }
    }
}
