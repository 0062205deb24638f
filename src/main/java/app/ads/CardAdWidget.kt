/*
 * Shows a card-style ad in a Compose view and reports analytics for it. bindWidget casts the
 * generic params to CardAdWidgetLayoutParameters, sets the content through the view builder's
 * Content wrapper, and tracks an "ad_impression" event. A tap on the ad tracks "ad_tap" and then
 * navigates from the given origin to the tapped route. The metrics service and view builder are
 * resolved from the default scope only when first used. The analytics overrides read the item name
 * and item id from the same params.
 */
package app.ads

import app.tabs.items.itemId
import android.content.Context
import android.view.LayoutInflater
import app.analytics.WidgetAnalyticsParams
import app.analytics.WidgetEventAnalytics
import app.conditions2.ConditionSetChecker
import app.press.IKViewBuilder
import com.allevan.floridasupercon.R
import com.allevan.lorroren.widgets.initializer.CardAdWidgetLayoutParameters
import databinding.CardAdWidgetBinding
import globals.defaultScope
import lazyinit.createLazy
import metrics.PermissionsService
import routing.Origin
import serialization.SerializableFormat
import app.tabs.items.EventName
import app.tabs.items.ItemKeys
import unnamed.analyticsEvent
import widgets.ui.BaseWidgetView

class CardAdWidget(
	context: Context,
) : BaseWidgetView(context, null, 0) {

	override val widgetCategory = "card_ad_widget"

	private val viewBinding = CardAdWidgetBinding.inflate(LayoutInflater.from(context), this)
	override val verticalMargin: Int = resources.getDimensionPixelSize(R.dimen.ad_widget_min_margin)
	override val binding: CardAdWidgetBinding
		get() = viewBinding

	/**
	 * Resolution is deferred to first access, so building the view does not touch the scope.
	 */
	private val metricsServiceLazy = createLazy(MetricsServiceProvider(defaultScope(), Unit, arrayOf<Any?>()))
	private val viewBuilderLazy = createLazy(ViewBuilderProvider(defaultScope(), Unit, arrayOf<Any?>()))

	private val metricsService get() = metricsServiceLazy.value
	private val viewBuilder get() = viewBuilderLazy.value

	override fun bindWidget(
		params: SerializableFormat,
		screenName: String,
		origin: Origin,
		parameters: List<*>,
		conditionChecker: ConditionSetChecker,
	) {
		// Any other SerializableFormat throws ClassCastException here; after the cast, params is
		// typed for the rest of the method.
		params as CardAdWidgetLayoutParameters
		binding.composeView.setContent {
			viewBuilder.Content {
				// Tracking runs before navigate, so the event still carries this screenName when
				// the route leaves the screen.
				val onAdTap: (String) -> Unit = { route ->
					metricsService.track(
						WidgetEventAnalytics(
							EventName("ad_tap"),
							WidgetAnalyticsParams.buildParams(
								"card_ad_widget",
								params.analytics.itemName,
								screenName,
								params.analytics.itemId,
							),
						),
					)
					routeController.navigate(origin, route)
				}
				CardAdLayout(
					params = params,
					onAdTap = onAdTap,
				)
			}
		}
		// This fires at bind time, not when the content is drawn, so each rebind records another
		// impression.
		metricsService.track(
			WidgetEventAnalytics(
				EventName("ad_impression"),
				buildAnalyticsParams(params, screenName),
			),
		)
	}

	override fun analyticsItemName(params: SerializableFormat): String {
		params as CardAdWidgetLayoutParameters
		return params.analytics.itemName
	}

	override fun putAnalyticsParams(map: LinkedHashMap<String, String>, params: SerializableFormat) {
		params as CardAdWidgetLayoutParameters
		map[ItemKeys.itemId] = params.analytics.itemId
	}
}
