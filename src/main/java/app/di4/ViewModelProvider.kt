package app.di4

import androidx.lifecycle.ViewModel
import app.resolve.Resolver

/** Creates a ViewModel instance with [viewModelFactory]. */
class ViewModelProvider(private val viewModelFactory: BindingFactory) : BindingFactory {
    /**
     * The cast throws if the factory returns null or something that is not a ViewModel.
     */
    override fun invoke(resolver: Resolver, params: ParamsHolder): ViewModel =
        viewModelFactory.invoke(resolver, params) as ViewModel
}
