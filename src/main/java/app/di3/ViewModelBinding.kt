package app.di3

import androidx.lifecycle.ViewModel
import app.params.ParamsHolder
import app.resolve.Resolver
import app.viewmodel.ViewModelDefinition

class ViewModelBinding(private val provider: ViewModelDefinition): (Resolver, ParamsHolder) -> ViewModel {
   /**
    * Throws if the provider yields null or anything but ViewModel.
    */
   override fun invoke(p1: Resolver, p2: ParamsHolder): ViewModel = provider.invoke(p1, p2) as ViewModel
}
