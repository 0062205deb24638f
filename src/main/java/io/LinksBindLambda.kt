/*
 * Turns the widget's configured links into a live list of the links whose conditions currently
 * hold, and hands each new list to the links adapter as items. invoke wraps each link in an
 * AuthorizedFlow that maps its condition result to the link or null. It combines these flows with
 * LinksCombinedFlow and collects the result with LinksTrackingLambda. With no links, it collects a
 * SourceFlow of an empty list instead. LinksTrackingLambda builds one analytics event per list and
 * gives each item its own copy that carries the item's name.
 */
package io

import app.tabs.items.EventName
import app.analytics.WidgetEventAnalytics
import app.authorization.evaluateConditions
import app.conditions2.ConditionSetChecker
import app.listing2.SourceFlow
import app.motion.collectFlow
import app.tabs.items.ItemKeys
import app.tabs.items.AnalyticsEvent
import app.theme.isDarkMode
import com.allevan.lorroren.widgets.initializer.LinksCollectionWidgetParameters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class LinksBindLambda(
    private val parameters: LinksCollectionWidgetParameters,
    private val viewModel: ConditionSetChecker,
    private val widget: LinksCollectionAdapter,
    private val layout: PoiGroupIcons,
    private val collectionId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // evaluateConditions yields one Boolean flow per link, and the order of parameters.links
        // is kept through to the combined list.
        val flow = parameters.links.map { condition ->
                AuthorizedFlow(evaluateConditions(condition, viewModel), condition)
            }

        // With zero flows, combine would emit nothing, so the empty case collects a SourceFlow
        // built from an empty list instead.
        val links = if (flow.isNotEmpty())
            LinksCombinedFlow(flow.toTypedArray<Flow<LinksCollectionWidgetParameters.Link?>>())
        else SourceFlow(emptyList<LinksCollectionWidgetParameters.Link>(), 1)
        collectFlow(
            links,
            LinksTrackingLambda(widget, layout, parameters, collectionId)
        )
    }

    // Combines the per-link flows into the list of the links that are currently authorized.
    class LinksCombinedFlow(
        private val flows: Array<Flow<LinksCollectionWidgetParameters.Link?>>
    ) : Flow<List<LinksCollectionWidgetParameters.Link>> {

        override suspend fun collect(collector: FlowCollector<List<LinksCollectionWidgetParameters.Link>>) {
            // combine waits until every link flow has emitted once, then re-emits the whole array
            // on any change; null entries for unauthorized links are dropped while configured
            // order is kept.
            combine(*flows) { values: Array<LinksCollectionWidgetParameters.Link?> ->
                values.asList().filterNotNull()
            }.collect(collector)
        }
    }

    class AuthorizedFlow(
        private val flow: Flow<Boolean>,
        private val condition: LinksCollectionWidgetParameters.Link
    ) : Flow<LinksCollectionWidgetParameters.Link?> {

        override suspend fun collect(collector: FlowCollector<LinksCollectionWidgetParameters.Link?>) {
            flow.collect(AuthorizedFlowCollector(collector, condition))
        }

        // Emits the link while its conditions hold, null otherwise.
        class AuthorizedFlowCollector(
            private val collector: FlowCollector<LinksCollectionWidgetParameters.Link?>,
            private val condition: LinksCollectionWidgetParameters.Link
        ) : FlowCollector<Boolean> {

            override suspend fun emit(value: Boolean) {
                // For example, a condition flow emitting true then false sends the link and then
                // null, which removes it from the combined list.
                collector.emit(if (value) condition else null)
            }
        }
    }

    class LinksTrackingLambda(
        private val adapter: LinksCollectionAdapter,
        private val layout: PoiGroupIcons,
        private val parameters: LinksCollectionWidgetParameters,
        private val collectionId: String
    ) : suspend (List<LinksCollectionWidgetParameters.Link>) -> Unit {

        override suspend fun invoke(links: List<LinksCollectionWidgetParameters.Link>) {
            with(links) {
                // This is computed over the whole list, so a single titled link shows labels on
                // every item; an empty list gives true.
                val hideLabel = all { it.title.isNullOrEmpty() }
                // Built once per list; each item copies it with a fresh HashMap, so item_name
                // never lands in the shared map or in another item's event.
                val baseAnalyticsEvent = WidgetEventAnalytics(
                    EventName("widget_collection/link_tap"),
                    layout.buildAnalyticsParams(parameters, collectionId)
                )
                map {
                    // Dark mode is read on each emission, so a theme change shows only when the
                    // list is emitted again.
                    val icon =
                        if (isDarkMode()) it.image.darkModeImageRef else it.image.imageRef

                    LinksCollectionAdapter.LinkItem(
                        it.title,
                        icon,
                        it.image.tinted,
                        it.route,
                        baseAnalyticsEvent.copy(
                            analytics = HashMap(baseAnalyticsEvent.analytics).apply {
                                this[ItemKeys("item_name")] = it.analytics.itemName
                            }
                        ),
                        hideLabel,
                        it.subtitle
                    )
                }.let(adapter::submitItems)
            }
        }
    }
}
