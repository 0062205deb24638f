package app.conditions

import androidx.lifecycle.s0_2
import app.di.FeatureKit
import app.params.ParamsHolder
import app.resolve.Resolver
import app.schedule.ScheduleBindings
import app.versionprovider.BuildConfigProvider

internal class ProviderBinding(
    val src: Function<*>,
    val kind: Int,
) : (Resolver, ParamsHolder) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any? =
        when (kind) {
            // Kind 0 casts src to a one-argument factory and passes an empty ParamsHolder. Other
            // kinds forward resolver and params.
            0 -> FeatureKit.resolveWith(
                receiver = resolver,
                scopeType = BuildConfigProvider::class,
                scopeKey = Unit,
                params = ParamsHolder(*arrayOf<Any?>()),
                factory = src as (Any?) -> Any?,
            )
            else -> (src as ScheduleBindings).invoke(resolver, params) as s0_2
        }
}
