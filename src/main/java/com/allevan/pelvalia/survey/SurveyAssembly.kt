package com.allevan.pelvalia.survey

import androidx.lifecycle.s0_2
import androidx.lifecycle.y0_2
import assembly.Assembly
import attendee.AttendeeService
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import survey.SessionViewModel

class SurveyAssembly : Assembly {
    override fun declareDependencies(registry: ScopeRegistry) {
        // SurveyFeature resolves LocalizationService and ProjectLocalStorage through get(), so
        // both must be bound in the registry before this feature is built.
        y0_2.a(registry, SurveyFeature.featureKey) { SurveyFeature(config = get(), urlBuilder = get()) }

        // View models are created anew on each request and keyed by their concrete class
        registry.register(
            clazz = s0_2::class,
            scope = BindingScope.PROVIDER,
            qualifier = SessionViewModel::class.java,
        ) { params ->
            SessionViewModel(
                handle = get(),
                parameters = params,
                service = get<AttendeeService>(),
            )
        }
    }

    override fun initialize(resolver: Resolver) = Unit
}
