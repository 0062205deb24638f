package lorroren.inbox

import app.tabs.items.inboxId
import app.tabs.items.itemId
import app.tabs.items.AnalyticsEvent
import app.tabs.items.EventName
import app.tabs.items.ItemKeys
import app.defaults.ProviderDelegate

class InboxItemTapEvent(
	private val inboxId: String?,
	private val itemId: String
): AnalyticsEvent {

	override fun track(provider: ProviderDelegate) {
		// inboxId may be null and is then sent empty (providers leave empty values out). itemId is
		// always present.
		provider.configure(
			name = EventName("inbox/item_tap"),
			params = mapOf(
				ItemKeys.inboxId to inboxId.orEmpty(),
				ItemKeys.itemId to itemId
			)
		)
	}
}
