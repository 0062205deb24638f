/*
 * Turns a no-argument supplier into a two-argument provider that casts both inputs and then
 * returns p().
 */
package app.modules3

import app.resolve.Resolver
import app.params.ParamsHolder

class ProviderDelegateFourth(val p: () -> Any): (Any, Any) -> Any {
    override fun invoke(r:Any,p0:Any):Any {
        val resolver=r as Resolver
        val params=p0 as ParamsHolder
        return p()
    }
}
