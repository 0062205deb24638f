/*
 * Builds one of three objects from a caller-supplied pair chosen by id: a FavoritesCounter, the
 * current value of a state holder, or an OnboardingFlowProvider. The FavoritesCounter and
 * OnboardingFlowProvider branches treat p1 as a Resolver scope and p2 as a ParamsHolder. The state
 * branch instead expects a Density and a StateHolder. Each branch casts to its own types, so the
 * pair passed in must match the id, or a ClassCastException is thrown.
 */
package app.di3

import com.allevan.lorroren.onboarding.OnboardingContext
import app.conditions2.ConditionSetChecker
import counters.FavoritesCounter
import app.resolve.Lookup
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.favorites.FavoritesManager
import app.feature.initializer.FeatureResolver
import kotlinx.serialization.json.JsonElement
import layout.Density
import app.localstorage.ProjectLocalStorage
import app.logging.Logger2
import app.dialogs.RouteNavigator
import onboardingflow.OnboardingFlowProvider
import app.params.ParamsHolder
import ui.StateHolder

// The id selects which of the grouped functions runs
class ContextBindings(private val id: Int) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (id) {
            0 -> {
                val scope = p1 as Resolver
                val params = p2 as ParamsHolder
                // The JSON comes from the caller's first parameter; an empty ParamsHolder fails
                // here with an index error.
                val customData = params.values[0] as JsonElement
                // Uses the same "ZalbeRo" qualifier as ConditionBindings.
                val favoritesManager = ResolverUtils.unwrap(
                    scope.resolveProvider(FavoritesManager::class, "ZalbeRo", ParamsHolder())
                ) as FavoritesManager
                val logger = ResolverUtils.unwrap(
                    scope.resolveProvider(Logger2::class, Unit, ParamsHolder())
                ) as Logger2
                FavoritesCounter(customData, favoritesManager, logger)
            }
            1 -> {
                // The Density is only type-checked; the result comes from the state holder alone.
                p1 as Density
                (p2 as StateHolder).state.currentValue()
            }
            else -> {
                val scope = p1 as Resolver
                val params = p2 as ParamsHolder
                val routeNavigator = ResolverUtils.unwrap(
                    scope.resolveProvider(RouteNavigator::class, Unit, ParamsHolder())
                ) as RouteNavigator
                val featureResolver = ResolverUtils.unwrap(
                    scope.resolveProvider(FeatureResolver::class, Unit, ParamsHolder())
                ) as FeatureResolver
                val conditionSetChecker = ResolverUtils.unwrap(
                    scope.resolveProvider(ConditionSetChecker::class, Unit, ParamsHolder())
                ) as ConditionSetChecker
                // The onboarding context comes from the caller's first parameter, not from the
                // scope.
                val context = params.values[0] as OnboardingContext
                // Unlike the other dependencies, storage is passed on as a Lookup over the scope
                // rather than as a resolved ProjectLocalStorage.
                val storage = Lookup(ProjectLocalStorage::class, scope, Unit)
                val logger = ResolverUtils.unwrap(
                    scope.resolveProvider(Logger2::class, Unit, ParamsHolder())
                ) as Logger2
                OnboardingFlowProvider(routeNavigator, featureResolver, conditionSetChecker, storage, context, logger)
            }
        }
    }
}
