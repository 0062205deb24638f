/*
 * Wraps another binding factory so that its result is returned as a ViewModel.
 */
package app.di4

import androidx.lifecycle.ViewModel
import functions.BindingFactory

/** Creates a ViewModel instance with [viewModelFactory]. */
class ViewModelProvider(private val viewModelFactory: BindingFactory) : BindingFactory {
    /**
     * A null or non-ViewModel result throws at this cast.
     */
    override fun invoke(resolver: Any?, params: Any?): ViewModel =
        viewModelFactory.invoke(resolver, params) as ViewModel
}
