/*
 * Wraps a no-argument supplier as a two-argument provider; once resolver and params pass their
 * casts, the result is p().
 */
package app.modules3

import app.resolve.Resolver
import app.params.ParamsHolder

class ProviderDelegateAlt(val p: () -> Any): (Any, Any) -> Any {
    override fun invoke(r:Any,p0:Any):Any {
        val resolver=r as Resolver
        val params=p0 as ParamsHolder
        return p()
    }
}
