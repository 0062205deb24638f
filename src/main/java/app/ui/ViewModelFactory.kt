package app.ui

import scope.ScopeResolver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import context.GlobalContextHolder
import app.params.ParamsHolder

class ViewModelFactory(vararg val args: Any) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val container = GlobalContextHolder.get() as ScopeResolver
        // Falls back to the no-argument constructor when the container resolves nothing;
        // newInstance throws if there is none.
        val value = container.resolveProvider(ViewModel::class, modelClass, ParamsHolder(*args)).second as ViewModel?
        @Suppress("UNCHECKED_CAST")
        return (value ?: modelClass.newInstance()) as T
    }

    /**
     * Extras are ignored; args given at construction are the only parameters.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return create(modelClass)
    }
}
