package com.allevan.core.content

import api.ApiManager
import assembly.Assembly
import functions.BindingFactory
import com.allevan.core.content.initialcontent.RunConfiguration
import context.AssemblyContext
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
 * Registers the content-layer bindings, each keyed by its class and all under the same Unit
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
            register(Fidelity::class, BindingScope.PROVIDER, Unit, ArgumentResolvingProvider(ArchiveFactory))

            register(ContentManager::class, BindingScope.SINGLETON, Unit, ContentManagerFactory())

            register(ContentDescriptor::class, BindingScope.SINGLETON, Unit, LinksBindings(3))

            register(ContentInitializer::class, BindingScope.SINGLETON, Unit, InitialContentFactory())

            register(ContentProcessor::class, BindingScope.PROVIDER, Unit, BindingFactory(2))

            register(RunConfiguration::class, BindingScope.SINGLETON, Unit, RunConfigurationFactory())

            register(ApiManager::class, BindingScope.PROVIDER, Unit, ApiManagerProvider(ApiManagerFactory))

            register(OtaManager::class, BindingScope.PROVIDER, Unit, OtaManagerFactory())

            register(ContentRecipeResolver::class, BindingScope.PROVIDER, Unit, ContentOrTextStyleFactory(0))

            register(NavigationRoute::class, BindingScope.PROVIDER, Unit, NavigationRouteProvider(1))

            register(ContentHistory::class, BindingScope.PROVIDER, Unit, HistoryOrLogFactory(0))

            register(ContentWrapper::class, BindingScope.PROVIDER, Unit, ContentWrapperFactory())
        }
    }
}
