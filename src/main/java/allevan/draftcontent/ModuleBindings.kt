package allevan.draftcontent

import app.di.resolveWith
import app.params.ParamsHolder
import app.resolve.Resolver
import com.allevan.core.services.manager.ServicesConfigurationHolder

// Resolves the draft content manager and passes it to the given factory.
internal fun draftContentManagerBinding(
    factory: (DraftContentManager) -> Any?
): Resolver.(ParamsHolder) -> Any? = {
    resolveWith<DraftContentManager>(factory)
}

// Resolves the services configuration storage and passes it to the given factory.
internal fun servicesConfigStorageBinding(
    factory: (ServicesConfigurationHolder) -> Any?
): Resolver.(ParamsHolder) -> Any? = {
    resolveWith<ServicesConfigurationHolder>(factory)
}
