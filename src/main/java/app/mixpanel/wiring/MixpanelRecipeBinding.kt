/*
 * Builds a MixpanelConfigurationHolder binding by handing the Resolver, empty parameters and the
 * wrapped one-argument function to FeatureKit.resolveWith.
 */
package app.mixpanel.wiring

import app.di.FeatureKit
import app.resolve.Resolver
import com.allevan.mixpanel.recipe.MixpanelRecipe as MixpanelConfigurationHolder
import functions.BindingFactory
import functions.OneArgFunction
import app.params.ParamsHolder

/**
 * Only the first argument is used.
 */
class MixpanelRecipeBinding(private val binding: OneArgFunction) : BindingFactory { override fun invoke(first: Any?, second: Any?): Any? { val scope = first as Resolver; return FeatureKit.resolveWith(scope, MixpanelConfigurationHolder::class, Unit, ParamsHolder(), binding) } }
