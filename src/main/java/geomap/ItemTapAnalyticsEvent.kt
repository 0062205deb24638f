package geomap

import analytics.AnalyticsEvent
import analytics.AttributeKey
import analytics.EventName
import analytics.itemId
import analytics.itemName
import analyticsprovider.AnalyticsProvider
import screen.screenName

/**
 * Logged under "geo_map/point_tap" with item name, item id and screen name as attributes.
 */
class ItemTapAnalyticsEvent(
    val itemName:String,
    val itemId:String,
    val screenName:String,
): AnalyticsEvent {
    override fun send(provider: AnalyticsProvider) {
        val attributes = mapOf(
            AttributeKey.itemName to itemName,
            AttributeKey.itemId to itemId,
            AttributeKey.screenName to screenName
        )

        provider.logEvent(
            EventName("geo_map/point_tap"),
            attributes
        )
    }
}
