/*
 * Resolves a Context and a MixpanelConfigurationHolder from the given Resolver, each with empty
 * parameters, and passes them in that order as the two arguments of the wrapped factory.
 */
package app.mixpanel.wiring

import android.content.Context
import app.resolve.Resolver
import app.resolve.ResolverUtils
import com.allevan.mixpanel.recipe.MixpanelRecipe as MixpanelConfigurationHolder
import functions.BindingFactory
import app.params.ParamsHolder

/**
 * The second argument is ignored.
 */
class ContextRecipeBinding(private val delegate: BindingFactory) : BindingFactory { override fun invoke(first: Any?, second: Any?): Any? { val payload = first as Resolver; val ctx = ResolverUtils.unwrap(payload.resolveProvider(Context::class, Unit, ParamsHolder())); val cfg = ResolverUtils.unwrap(payload.resolveProvider(MixpanelConfigurationHolder::class, Unit, ParamsHolder())); return delegate.invoke(ctx, cfg) } }
