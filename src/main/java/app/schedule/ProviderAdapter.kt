/*
 * Adapts a stored provider into a (Resolver, ParamsHolder) binding: kind 0 calls it with no
 * arguments, and any other kind hands it to createWith, typed with ServiceRegistry and run with
 * the resolver as receiver.
 */
package app.schedule

import app.binding.createWith
import app.params.ParamsHolder
import app.resolve.Resolver
import app.services.ServiceRegistry

class ProviderAdapter(private val provider: Function<*>, private val kind: Int) : (Resolver, ParamsHolder) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Resolver, p2: ParamsHolder): Any? {
        return when (kind) {
            0 -> (provider as () -> Any?)()
            else -> with(p1) {
                createWith<ServiceRegistry>(provider as (Any?) -> Any?)
            }
        }
    }
}
