/*
 * Two-argument provider around a no-argument supplier; the casts to Resolver and ParamsHolder run
 * first, then p() supplies the result.
 */
package app.modules3

import app.resolve.Resolver
import app.params.ParamsHolder

class ProviderDelegateSecond(val p: () -> Any): (Any, Any) -> Any {
    override fun invoke(r:Any,p0:Any):Any {
        val resolver=r as Resolver
        val params=p0 as ParamsHolder
        return p()
    }
}
