package com.allevan.ticketing.providers.calrerel

import androidx.lifecycle.ViewModel
import assembly.Assembly
import com.allevan.ticketing.providers.calrerel.conditions.CalrerelLoggedInCondition
import com.allevan.ticketing.providers.calrerel.conditions.CalrerelTicketsCondition
import com.allevan.ticketing.providers.calrerel.login.CalrerelLoginMagicLinkCommand
import app.commands.CommandFilter
import app.conditions2.ConditionEvaluator
import di.InterestsAdapter
import app.ticketing.di.ProviderAdapter
import app.ticketing.di.CalrerelApi
import app.calrerel.login.CalrerelLoginOnboardingPage
import app.calrerel.login.CalrerelLoginViewModel
import app.onboarding.feature.LayoutLoader
import providers.Provider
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
     * Nothing is resolved eagerly here; all wiring happens in bind.
     */
    override fun register(resolver: Resolver) = Unit

    override fun bind(registry: ScopeRegistry) {
        registry.bind(
            service = LayoutLoader::class,
            at = BindingScope.PROVIDER,
            key = CalrerelLoginOnboardingPage.PAGE_KEY,
            impl = { CalrerelLoginOnboardingPage() },
        )

        // Both conditions share the ConditionEvaluator service and are told apart by their keys.
        registry.bind(
            service = ConditionEvaluator::class,
            at = BindingScope.PROVIDER,
            key = CalrerelLoggedInCondition.key,
            impl = ProviderAdapter { CalrerelLoggedInCondition() },
        )

        registry.bind(
            service = ConditionEvaluator::class,
            at = BindingScope.PROVIDER,
            key = CalrerelTicketsCondition.key,
            impl = InterestsAdapter { CalrerelTicketsCondition() },
        )

        registry.bind(
            service = ViewModel::class,
            at = BindingScope.PROVIDER,
            key = CalrerelLoginViewModel::class,
            impl = { CalrerelLoginViewModel(get()) },
        )

        // Unit as key means a single unkeyed binding for this type.
        registry.bind(
            service = CalrerelMemberRepository::class,
            at = BindingScope.PROVIDER,
            key = Unit,
            impl = { CalrerelMemberRepository(get()) },
        )

        // Each get() is resolved from the constructor types, here the member repository and the
        // project local storage.
        registry.bind(
            service = Provider::class,
            at = BindingScope.PROVIDER,
            key = CalrerelProvider.providerKey,
            impl = { CalrerelProvider(get(), get()) },
        )

        registry.bind(
            service = CommandFilter::class,
            at = BindingScope.PROVIDER,
            key = CalrerelLoginMagicLinkCommand.commandKey,
            impl = { CalrerelLoginMagicLinkCommand(get()) },
        )

        // Unlike the other bindings, which use PROVIDER scope, the API is bound at SINGLETON
        // scope, so every resolve returns one shared instance.
        registry.bind(
            service = CalrerelApi::class,
            at = BindingScope.SINGLETON,
            key = Unit,
            impl = { CalrerelApi(get()) },
        )
    }
}
