/*
 * Exposes the view-model binding as a binding typed to ViewModel, passing the resolver and params
 * through unchanged.
 */
package zendabex.di

import androidx.lifecycle.ViewModel
import app.params.ParamsHolder
import app.resolve.Resolver

internal class ZendaBexViewModelProvider(
    private val viewModelBinding: ZendaBexViewModelBinding,
) : (Resolver, ParamsHolder) -> ViewModel {
    override fun invoke(
        resolver: Resolver,
        params: ParamsHolder,
    ): ViewModel = viewModelBinding(resolver, params)
}
