package com.allevan.pelvalia.survey

import androidx.lifecycle.ViewModel
import app.feature.initializer.FeatureRegistrar
import app.resolve.resolve
import assembly.Assembly
import attendee.AttendeeService
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import survey.SessionViewModel

class SurveyAssembly : Assembly {
    override fun register(registry: ScopeRegistry) {
        // SurveyFeature resolves LocalizationService and ProjectLocalStorage through resolve(), so
        // both must be bound in the registry before this feature is built.
        FeatureRegistrar.register(registry, SurveyFeature.featureKey) { SurveyFeature(config = resolve(), urlBuilder = resolve()) }

        // View models are created anew on each request and keyed by their concrete class
        registry.bind(
            createdType = ViewModel::class,
            scope = BindingScope.PROVIDER,
            tag = SessionViewModel::class.java,
        ) { params ->
            SessionViewModel(
                localStorage = resolve(),
                attendeeService = resolve<AttendeeService>(),
            )
        }
    }

    override fun resolve(resolver: Resolver) = Unit
}
