package app.di3

import com.allevan.lorroren.onboarding.recipe.OnboardingConfigurationStorage
import app.resolve.Resolver
import app.di.FeatureKit
import app.params.ParamsHolder

// Id 0 calls the wrapped provider directly; otherwise it is passed on together with the recipe type
class ScopedProviderAdapter(
    private val delegate: Function<*>,
    private val id: Int,
) : (Any?, Any?) -> Any? {

    /**
     * The delegate must take no arguments for id 0 and one argument otherwise. A wrong arity
     * throws ClassCastException at the cast. The params are ignored.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as Resolver
        p2 as ParamsHolder
        return when (id) {
            0 -> (delegate as () -> Any?).invoke()
            else -> FeatureKit.resolveWith(
                scope,
                OnboardingConfigurationStorage::class,
                Unit,
                ParamsHolder(),
                delegate as (Any?) -> Any?,
            )
        }
    }
}
