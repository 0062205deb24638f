package app.di3

import androidx.lifecycle.s0_2
import app.params.ParamsHolder
import app.resolve.Resolver
import app.viewmodel.ViewModelDefinition

class ViewModelBinding(private val provider: ViewModelDefinition): (Resolver, ParamsHolder) -> s0_2 {
   /**
    * Throws if the provider yields null or anything but s0_2.
    */
   override fun invoke(p1: Resolver, p2: ParamsHolder): s0_2 = provider.invoke(p1, p2) as s0_2
}
