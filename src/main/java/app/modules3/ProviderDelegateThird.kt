/*
 * Provider adapter for a no-argument supplier: it checks both inputs by casting them, then returns
 * whatever p() produces.
 */
package app.modules3

import app.resolve.Resolver
import app.params.ParamsHolder

class ProviderDelegateThird(val p: () -> Any): (Any, Any) -> Any {
    override fun invoke(r:Any,p0:Any):Any {
        val resolver=r as Resolver
        val params=p0 as ParamsHolder
        return p()
    }
}
