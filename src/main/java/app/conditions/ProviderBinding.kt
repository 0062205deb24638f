/*
 * Chooses how to use the stored function by kind. Kind 0 treats src as a one-argument factory and
 * resolves it through FeatureKit for AppConfigRepository with empty params. Any other kind calls
 * src with the resolver and params directly and casts the result to ViewModel.
 */
package app.conditions

import androidx.lifecycle.ViewModel
import app.di.FeatureKit
import app.params.ParamsHolder
import app.resolve.Resolver
import app.config.AppConfigRepository

internal class ProviderBinding(
    val src: Function<*>,
    val kind: Int,
) : (Resolver, ParamsHolder) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any? =
        when (kind) {
            0 -> FeatureKit.resolveWith(
                resolver,
                AppConfigRepository::class,
                Unit,
                ParamsHolder(*arrayOf<Any?>()),
                src as (Any?) -> Any?,
            )
            else -> (src as (Resolver, ParamsHolder) -> Any?).invoke(resolver, params) as ViewModel
        }
}
