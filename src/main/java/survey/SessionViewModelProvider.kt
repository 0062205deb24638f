/*
 * Runs its PairedInvoker with the resolver and params, then casts the result to ViewModel, which
 * throws for any other type.
 */
package survey

import androidx.lifecycle.ViewModel
import app.resolve.Resolver
import app.params.ParamsHolder

class SessionViewModelProvider(
  private val combiner: PairedInvoker
) : (Any?, Any?) -> Any? {
  override fun invoke(p1: Any?, p2: Any?): Any? {
    val resolver = p1 as Resolver
    val params = p2 as ParamsHolder

    return combiner.invoke(resolver, params) as ViewModel
  }
}
