/*
 * Passes three providers to CallbackRegistry.lazyValue when the object initializes; only the
 * performer detail layout result is kept as a property.
 */
package analytics

import app.factories.PerformerDetailLayoutProvider
import app.factories.ScheduleItemDetailLayoutProvider
import app.factories.ScheduleItemDetailProvider
import registry.CallbackRegistry

internal object AnalyticsModule {

    val performerDetailLayout = CallbackRegistry.lazyValue(PerformerDetailLayoutProvider(4))

    init {
        CallbackRegistry.lazyValue(ScheduleItemDetailLayoutProvider(2))
        CallbackRegistry.lazyValue(ScheduleItemDetailProvider(2))
    }
}
