/*
 * Passes scope and params to a ViewModelCreator and casts its result to ViewModel, throwing
 * ClassCastException for anything else.
 */
package app.modules

import androidx.lifecycle.ViewModel
import app.params.ParamsHolder
import scope.Scope

class ProviderBridgeSecond(val binder: ViewModelCreator) : Function2<Scope, ParamsHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParamsHolder): ViewModel = binder.invoke(scope, params) as ViewModel
}
