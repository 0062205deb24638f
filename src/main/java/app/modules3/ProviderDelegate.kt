/*
 * Adapts a no-argument supplier to the two-argument provider shape: after both casts succeed, it
 * returns p().
 */
package app.modules3

import app.resolve.Resolver
import app.params.ParamsHolder

class ProviderDelegate(val p: () -> Any): (Any, Any) -> Any {
    override fun invoke(r: Any,p0:Any):Any {
        val resolver=r as Resolver
        val params=p0 as ParamsHolder
        return p()
    }
}
