/*
 * Wraps a ConditionBinder and narrows its result to ConditionEvaluator; the cast throws
 * ClassCastException if the chosen kind builds anything else.
 */
package app.di5

import app.conditions2.ConditionEvaluator
import app.params.ParamsHolder
import app.resolve.Resolver

class ActivityProviderAdapter(private val binding: ConditionBinder) : (Resolver, ParamsHolder) -> Any {
   override fun invoke(resolver: Resolver, params: ParamsHolder): ConditionEvaluator {
      return binding.invoke(resolver, params) as ConditionEvaluator
   }
}
