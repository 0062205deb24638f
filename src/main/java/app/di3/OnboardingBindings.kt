/*
 * Builds one of four onboarding and account objects from a Resolver scope, chosen by id. The
 * ParamsHolder is only type-checked; no branch reads it. Id 0 wraps the resolved
 * PerformerRepository, id 1 needs no dependencies, and id 2 builds the page completion condition.
 * Any other id builds the registration feature from a condition and storage.
 */
package app.di3

import account.AccountRegistrationFeature
import performers.PerformerRepository
import com.allevan.lorroren.onboarding.pages.OnboardingPageCompletionCondition
import com.allevan.pelvalia.account.registration.PelvaliaRegisteredCondition
import app.conditions2.ConditionEvaluator
import app.resolve.Lookup
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.eventpass2.EventPassFeature
import app.localstorage.ProjectLocalStorage
import app.params.ParamsHolder

// The id selects which of the grouped bindings is built
class OnboardingBindings(private val id: Int) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as Resolver
        p2 as ParamsHolder
        return when (id) {
            0 -> {
                val repository = ResolverUtils.unwrap(
                    scope.resolveProvider(PerformerRepository::class, Unit, ParamsHolder())
                ) as PerformerRepository
                PerformerDataProvider(repository)
            }
            1 -> EventPassFeature()
            // Storage reaches the condition as a Lookup over the scope, not as a resolved
            // instance.
            2 -> OnboardingPageCompletionCondition(Lookup(ProjectLocalStorage::class, scope, Unit))
            else -> {
                // Resolved under PelvaliaRegisteredCondition's key. The result must be that type, or
                // the cast throws.
                val condition = ResolverUtils.unwrap(
                    scope.resolveProvider(ConditionEvaluator::class, PelvaliaRegisteredCondition.key, ParamsHolder())
                ) as PelvaliaRegisteredCondition
                // This branch resolves ProjectLocalStorage directly, unlike the Lookup used by id
                // 2.
                val storage = ResolverUtils.unwrap(
                    scope.resolveProvider(ProjectLocalStorage::class, Unit, ParamsHolder())
                ) as ProjectLocalStorage
                AccountRegistrationFeature(condition, storage)
            }
        }
    }
}
