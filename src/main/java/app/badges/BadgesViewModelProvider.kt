/*
 * Invokes the wrapped binding and casts its result to ViewModel, which throws ClassCastException
 * if the result is another type.
 */
package app.badges

import androidx.lifecycle.ViewModel
import app.params.ParamsHolder
import app.resolve.Resolver

class BadgesViewModelProvider(
    val factory: BadgesViewModelBinding
) : (Resolver, ParamsHolder) -> Any {
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any {
        return factory.invoke(resolver, params) as ViewModel
    }
}
