package com.allevan.core.services.manager

import app.localstorage.ProjectLocalStorage
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.resolve.resolve
import assembly.Assembly
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import service.ConfigurationHolderConstructor
import service.PoiGroupIcons
import service.ServiceManager
import service.ServicesModuleFactory

/**
 * The service manager, which starts and stops the managed services (the analytics providers) as
 * the "Services" recipe says, once the IP location is known; its configuration holder and recipe.
 */
class ServiceManagerAssembly : Assembly {
    override fun register(registry: ScopeRegistry) {
        registry.bind(ServicesConfigurationHolder::class, BindingScope.SINGLETON, Unit) {
            ServicesConfigurationHolder(
                resolve<ProjectLocalStorage>("ConfigurationLocalStorage"),
                CoroutineScope(Dispatchers.IO),
                ServicesConfiguration.serializer(),
                "services_config"
            )
        }
        registry.bind(PoiGroupIcons::class, BindingScope.PROVIDER, "recipe") { allevan.draftcontent.servicesConfigStorageBinding(ConfigurationHolderConstructor)(this, it) as PoiGroupIcons }
        registry.bind(ServiceManager::class, BindingScope.SINGLETON, Unit) { ServicesModuleFactory(0)(this, it) as ServiceManager }
    }

    /**
     * Starts the service manager once every assembly is registered.
     */
    override fun resolve(resolver: Resolver) {
        resolver.resolve<ServiceManager>()
    }
}
