package com.allevan.core.content

import assembly.Assembly
import com.allevan.core.content.initialcontent.RunConfiguration
import app.di.CoreConfigurationBinding
import app.content.recipe.RecipeConfigSource
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.resolve
import com.allevan.core.content.manager.ContentManager as ContentFileProcessor
import com.allevan.core.recipe.CoreConfigurationHolder
import contentmanager.CacheCleaner
import app.initialcontent.ContentInitializer
import content.manager.ContentDescriptor
import content.manager.ContentHistory
import content.manager.ContentManager
import content.manager.ContentProcessor
import content.manager.ContentRecipeResolver
import app.di.modules.ContentManagerFactory
import com.allevan.core.content.manager.ContentSelector
import app.di.modules.ContentWrapperFactory
import com.allevan.core.content.manager.ConcreteContentHistory
import app.di.modules.InitialContentFactory
import app.di.modules.RunConfigurationFactory
import app.di.modules.ApiManagerFactory
import app.di.modules.ApiManagerProvider
import app.di.modules.OtaManagerFactory
import app.ota.ApiManager
import app.ota.OtaClient
import ota.OtaManager
import app.registry.BindingScope
import app.registry.ScopeRegistry

/**
 * Registers the content-layer bindings, each keyed by its class and all under the same Unit
 * argument.
 */
class ContentAssembly : Assembly {
    /**
     * Runs once every assembly is registered: hands the content manager its recipes.
     */
    override fun resolve(resolver: Resolver) {
        // Every recipe (bound under "recipe") takes its part of the content the manager applies;
        // registered once all assemblies are in, before the content is initialised.
        val contentManager = resolver.resolve<ContentManager>()
        resolver.collect { it.tag == "recipe" }
            .mapNotNull { resolver.resolveProvider(it.klass, it.tag, ParamsHolder()).second as? RecipeConfigSource }
            .forEach { contentManager.setListener(it) }
    }

    override fun register(registry: ScopeRegistry) {
        // Only ContentManager, ContentDescriptor, ContentInitializer and RunConfiguration use
        // SINGLETON; the other eight use PROVIDER, so check the scope when moving a line.
        registry.apply {
            // Fidelity and ApiManager are the only factories here that are wrapped in another
            // provider rather than passed directly.
            // Fidelity (ArgumentResolvingProvider(ArchiveFactory))
            // and NavigationRoute (NavigationRouteProvider(1)) are bound once the content router is in the build.
            bind(CoreConfigurationHolder::class, BindingScope.SINGLETON, Unit) { CoreConfigurationBinding()(this, it) as CoreConfigurationHolder }

            bind(ContentManager::class, BindingScope.SINGLETON, Unit) { ContentManagerFactory()(this, it) as ContentManager }

            bind(ContentDescriptor::class, BindingScope.SINGLETON, Unit) { resolve<ContentManager>() as ContentDescriptor }

            bind(ContentInitializer::class, BindingScope.SINGLETON, Unit) { InitialContentFactory()(this, it) as ContentInitializer }

            bind(ContentProcessor::class, BindingScope.PROVIDER, Unit) { ContentFileProcessor(resolve()) }

            bind(RunConfiguration::class, BindingScope.SINGLETON, Unit) { RunConfigurationFactory()(this, it) as RunConfiguration }

            bind(ApiManager::class, BindingScope.PROVIDER, Unit) { ApiManagerProvider(ApiManagerFactory)(this, it) as ApiManager }

            bind(OtaClient::class, BindingScope.PROVIDER, Unit) { resolve<ApiManager>() }

            bind(OtaManager::class, BindingScope.PROVIDER, Unit) { OtaManagerFactory()(this, it) as OtaManager }

            bind(ContentRecipeResolver::class, BindingScope.PROVIDER, Unit) { ContentSelector(resolve<RunConfiguration>().content.schema, resolve()) }

            bind(ContentHistory::class, BindingScope.PROVIDER, Unit) { ConcreteContentHistory(resolve(), resolve()) }

            bind(CacheCleaner::class, BindingScope.PROVIDER, Unit) { ContentWrapperFactory()(this, it) as CacheCleaner }
        }
    }
}
