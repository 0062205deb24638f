package lorroren.inbox

import analytics.AnalyticsEvent
import analytics.AnalyticsEventName
import analytics.AnalyticsParameter
import analytics.inboxIdKey
import analytics.itemIdKey
import analyticsproviders.AnalyticsProvider

class InboxItemTapEvent(
	private val inboxId: String?,
	private val itemId: String
): AnalyticsEvent {

	override fun contribute(provider: AnalyticsProvider) {
		// inboxId may be null and is logged as a null value. itemId is always present.
		provider.logEvent(
			name = AnalyticsEventName("inbox/item_tap"),
			params = mapOf(
				AnalyticsParameter.inboxIdKey to inboxId,
				AnalyticsParameter.itemIdKey to itemId
			)
		)
	}
}
