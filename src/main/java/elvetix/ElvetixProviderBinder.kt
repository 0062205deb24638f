/*
 * Forwards both arguments to an ElvetixViewModelBinder and returns its ElvetixViewModel with an
 * unchecked cast to R.
 */
package elvetix

import app.params.ParamsHolder
import app.resolve.Resolver

internal class ElvetixProviderBinder<R>(
    private val binder: ElvetixViewModelBinder
) : (Resolver, ParamsHolder) -> R {
    override fun invoke(p1: Resolver, p2: ParamsHolder): R {
        return binder(p1, p2) as R
    }
}
