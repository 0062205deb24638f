package com.allevan.core.content

import api.ApiManager
import assembly.Assembly
import binding.BindingFactory
import com.allevan.core.content.initialcontent.RunConfiguration
import context.AssemblyContext
import ev.g0_2
import navigation.feature.NavigationRouteProvider
import fidelity.Fidelity
import app.initialcontent.ContentInitializer
import app.links.di.LinksBindings
import content.manager.ContentDescriptor
import content.manager.ContentHistory
import content.manager.ContentManager
import content.manager.ContentProcessor
import content.manager.ContentRecipeResolver
import manager.ContentWrapper
import app.di.modules.ApiManagerFactory
import app.di.modules.ApiManagerProvider
import app.di.modules.ArchiveFactory
import app.di.modules.ArgumentResolvingProvider
import app.di.modules.ContentManagerFactory
import app.di.modules.ContentOrTextStyleFactory
import app.di.modules.ContentWrapperFactory
import app.di.modules.HistoryOrLogFactory
import app.di.modules.InitialContentFactory
import app.di.modules.OtaManagerFactory
import app.di.modules.RunConfigurationFactory
import navigation.NavigationRoute
import ota.OtaManager
import app.registry.BindingScope
import app.registry.ScopeRegistry

/**
 * Registers the content-layer bindings, each keyed by its class and all under the same g0_2.a
 * argument.
 */
class ContentAssembly : Assembly {
    /**
     * Nothing is set up before assemble; everything this assembly adds is in the registrations
     * below.
     */
    override fun prepare(context: AssemblyContext) {}

    override fun assemble(registry: ScopeRegistry) {
        // Only ContentManager, ContentDescriptor, ContentInitializer and RunConfiguration use
        // SINGLETON; the other eight use PROVIDER, so check the scope when moving a line.
        registry.apply {
            // Fidelity and ApiManager are the only factories here that are wrapped in another
            // provider rather than passed directly.
            register(Fidelity::class, BindingScope.PROVIDER, g0_2.a, ArgumentResolvingProvider(ArchiveFactory))

            register(ContentManager::class, BindingScope.SINGLETON, g0_2.a, ContentManagerFactory())

            register(ContentDescriptor::class, BindingScope.SINGLETON, g0_2.a, LinksBindings(3))

            register(ContentInitializer::class, BindingScope.SINGLETON, g0_2.a, InitialContentFactory())

            register(ContentProcessor::class, BindingScope.PROVIDER, g0_2.a, BindingFactory(2))

            register(RunConfiguration::class, BindingScope.SINGLETON, g0_2.a, RunConfigurationFactory())

            register(ApiManager::class, BindingScope.PROVIDER, g0_2.a, ApiManagerProvider(ApiManagerFactory))

            register(OtaManager::class, BindingScope.PROVIDER, g0_2.a, OtaManagerFactory())

            register(ContentRecipeResolver::class, BindingScope.PROVIDER, g0_2.a, ContentOrTextStyleFactory(0))

            register(NavigationRoute::class, BindingScope.PROVIDER, g0_2.a, NavigationRouteProvider(1))

            register(ContentHistory::class, BindingScope.PROVIDER, g0_2.a, HistoryOrLogFactory(0))

            register(ContentWrapper::class, BindingScope.PROVIDER, g0_2.a, ContentWrapperFactory())
        }
    }
}
