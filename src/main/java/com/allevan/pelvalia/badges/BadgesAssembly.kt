/*
 * Registers the badges feature and the objects its screen needs. Each one is built by invoking a
 * binding object with the lambda's receiver and argument and then cast to the bound type, so a
 * binding that returns another type fails with ClassCastException when resolved.
 */
package com.allevan.pelvalia.badges

import androidx.lifecycle.ViewModel
import app.badges.BadgeViewModelFactory
import app.badges.BadgesFeatureBinding
import app.badges.BadgesListBinding
import app.badges.BadgesRepositoryBinding
import app.badges.BadgesSummaryBinding
import app.badges.BadgesTitleBinding
import app.badges.BadgesViewModel
import app.badges.BadgesViewModelBinding
import app.badges.BadgesViewModelProvider
import app.badges.data.BadgeLocalDataSource
import app.badges.data.BadgeRemoteDataSource
import app.badges.data.BadgesRepository
import app.badges2.BadgesFeature
import app.feature.initializer.FeatureInitializer
import app.feature.initializer.FeatureRegistrar
import app.registry.BindingScope
import app.registry.ScopeRegistry
import assembly.Assembly

/**
 * The badges feature ("Pelvalia.Badges"): its screen's view model, the badges repository over
 * the Pelvalia API and the device's cache, and the badges directory (the String tagged "badges").
 */
class BadgesAssembly : Assembly {
    override fun register(registry: ScopeRegistry) {
        FeatureRegistrar.register(registry, BadgesFeature.FEATURE_KEY) { BadgesFeatureBinding()(this, it) as FeatureInitializer }
        // The qualifier is the BadgesViewModel Java class rather than Unit, which sets this
        // ViewModel apart from others bound to the same type.
        registry.bind(ViewModel::class, BindingScope.PROVIDER, BadgesViewModel::class.java) {
            BadgesViewModelProvider(BadgesViewModelBinding(BadgeViewModelFactory.FACTORY))(this, it) as ViewModel
        }
        registry.bind(String::class, BindingScope.PROVIDER, "badges") { BadgesTitleBinding()(this, it) as String }
        // Both data sources and the repository use Unit as qualifier, one binding per type; the
        // remote source comes from BadgesListBinding and the local one from BadgesSummaryBinding.
        registry.bind(BadgeRemoteDataSource::class, BindingScope.PROVIDER, Unit) { BadgesListBinding()(this, it) as BadgeRemoteDataSource }
        registry.bind(BadgeLocalDataSource::class, BindingScope.PROVIDER, Unit) { BadgesSummaryBinding()(this, it) as BadgeLocalDataSource }
        registry.bind(BadgesRepository::class, BindingScope.PROVIDER, Unit) { BadgesRepositoryBinding()(this, it) as BadgesRepository }
    }
}
