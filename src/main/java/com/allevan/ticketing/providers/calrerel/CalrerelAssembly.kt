/*
 * Wires the Calrerel provider into the app's dependency registry, one registry.bind call per type.
 * Each binding pairs a created type with a scope and a tag, and the tag separates several bindings
 * of one type, such as the two ConditionEvaluator entries keyed by their condition keys. Factories
 * are lambdas whose receiver offers resolve(), which picks a dependency from the expected
 * parameter type, so dependencies are looked up when a factory runs, not when register runs.
 */
package com.allevan.ticketing.providers.calrerel

import androidx.lifecycle.ViewModel
import assembly.Assembly
import com.allevan.ticketing.providers.calrerel.conditions.CalrerelLoggedInCondition
import com.allevan.ticketing.providers.calrerel.conditions.CalrerelTicketsCondition
import com.allevan.ticketing.providers.calrerel.login.CalrerelLoginMagicLinkCommand
import app.commands.CommandFilter
import app.conditions2.ConditionEvaluator
import app.security.ClientKeyGenerator
import app.ticketing.di.calrerelMemberRepositoryBinding
import app.ticketing.di.calrerelTicketsConditionBinding
import app.ticketing.di.adapt
import app.ticketing.di.CalrerelApi
import app.calrerel.login.CalrerelLoginOnboardingPage
import app.calrerel.login.CalrerelLoginViewModel
import app.onboarding.feature.LayoutLoader
import providers.Provider
import app.resolve.resolve
import app.dialogs.RouteNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import links.LinksRepositoryKey
import retrofit2.Retrofit
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.ticketing.CalrerelMemberRepository

/**
 * Registers the Calrerel bindings: the onboarding login page, the logged-in and
 * tickets conditions, the [CalrerelLoginViewModel], the member repository, the
 * [CalrerelProvider], the magic link command and the [CalrerelApi].
 */
class CalrerelAssembly : Assembly {
    /**
     * Nothing is resolved eagerly here; all wiring happens in register.
     */
    override fun resolve(resolver: Resolver) = Unit

    override fun register(registry: ScopeRegistry) {
        // Lookups of LayoutLoader under PAGE_KEY get a CalrerelLoginOnboardingPage.
        registry.bind(
            createdType = LayoutLoader::class,
            scope = BindingScope.PROVIDER,
            tag = CalrerelLoginOnboardingPage.PAGE_KEY,
            factory = { CalrerelLoginOnboardingPage() },
        )

        registry.bind(
            createdType = ConditionEvaluator::class,
            scope = BindingScope.PROVIDER,
            tag = CalrerelLoggedInCondition.key,
            factory = adapt { CalrerelLoggedInCondition(resolve()) },
        )

        // The tickets condition is built by calrerelTicketsConditionBinding, which gets the
        // factory's receiver and its argument.
        registry.bind(
            createdType = ConditionEvaluator::class,
            scope = BindingScope.PROVIDER,
            tag = CalrerelTicketsCondition.key,
            factory = { calrerelTicketsConditionBinding(this, it) },
        )

        // Tagged by its Java class rather than a string key; the two resolve() calls fill both
        // constructor parameters by type.
        registry.bind(
            createdType = ViewModel::class,
            scope = BindingScope.PROVIDER,
            tag = CalrerelLoginViewModel::class.java,
            factory = { CalrerelLoginViewModel(resolve(), resolve()) },
        )

        // Bound under Unit as a tag, this is the member repository that the CalrerelProvider
        // factory below obtains through resolve().
        registry.bind(
            createdType = CalrerelMemberRepository::class,
            scope = BindingScope.PROVIDER,
            tag = Unit,
            factory = { calrerelMemberRepositoryBinding(this, it) },
        )

        // Each resolve() is resolved from the constructor types, here the member repository and the
        // project local storage.
        registry.bind(
            createdType = Provider::class,
            scope = BindingScope.PROVIDER,
            tag = CalrerelProvider.providerKey,
            factory = { CalrerelProvider(resolve(), resolve()) },
        )

        // Positional form of bind: type, SINGLETON scope, tag Unit, then the factory.
        registry.bind(ClientKeyGenerator::class, BindingScope.SINGLETON, Unit) { ClientKeyGenerator() }

        // The navigator and links repository key are resolved with explicit type arguments, and
        // each run of this factory makes a fresh CoroutineScope on Dispatchers.Main.
        registry.bind(
            createdType = CommandFilter::class,
            scope = BindingScope.PROVIDER,
            tag = CalrerelLoginMagicLinkCommand.commandKey,
            factory = { CalrerelLoginMagicLinkCommand(resolve<RouteNavigator>(), resolve<LinksRepositoryKey>(), resolve(), CoroutineScope(Dispatchers.Main)) },
        )

        // Retrofit.create builds the API from the interface, using the Retrofit instance the
        // registry resolves.
        registry.bind(
            createdType = CalrerelApi::class,
            scope = BindingScope.SINGLETON,
            tag = Unit,
            factory = { resolve<Retrofit>().create(CalrerelApi::class.java) },
        )
    }
}
