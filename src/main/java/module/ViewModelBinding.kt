package module

import androidx.lifecycle.ViewModel
import app.params.ParamsHolder
import app.registry.BindingScope
import app.registry.ScopeRegistry
import scope.Scope

/**
 * Binds a view model where app.ui.ViewModelFactory looks it up: as ViewModel, tagged with its
 * class.
 */
inline fun <reified T : ViewModel> ScopeRegistry.viewModel(noinline factory: Scope.(ParamsHolder) -> T) =
    bind(ViewModel::class, BindingScope.PROVIDER, T::class.java, factory)
