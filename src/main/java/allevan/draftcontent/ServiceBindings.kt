/*
 * Resolver lambdas that build the draft content manager, the services configuration storage and
 * the layout data manager from other bindings. The manager gets lookups for local and remote
 * storage instead of instances, so those two are resolved each time it uses them. Named bindings
 * choose which local storage each object gets.
 */
package allevan.draftcontent

import app.retrofit.TimeoutApiFactory
import app.content.ContentSource
import app.layout.LayoutDataManager
import app.localstorage.ProjectLocalStorage
import app.params.ParamsHolder
import app.remotestate.RemoteStateStorage
import app.resolve.Lookup
import app.resolve.Resolver
import app.resolve.get
import com.allevan.core.recipe.CoreConfigurationHolder as CoreRecipe
import com.allevan.core.services.manager.ServicesConfigStorage
import com.allevan.core.services.manager.ServicesConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * The content source comes from the timeout factory with null passed to withTimeout. The fifth
 * resolved object fills the manager's Json parameter.
 */
internal val draftContentManagerProvider: Resolver.(ParamsHolder) -> DraftContentManager = {
    ConcreteDraftContentManager(
        Lookup(ProjectLocalStorage::class, this, Unit),
        get<CoreRecipe>(),
        get<TimeoutApiFactory<ContentSource>>().withTimeout(null),
        Lookup(RemoteStateStorage::class, this, Unit),
        get<jz.b_2>()
    )
}

/**
 * Each call builds a new storage with its own IO-dispatcher scope, keyed "services_config" in the
 * configuration local storage.
 */
internal val servicesConfigStorageSingleton: Resolver.(ParamsHolder) -> ServicesConfigStorage = {
    ServicesConfigStorage(
        get<ProjectLocalStorage>("ConfigurationLocalStorage"),
        CoroutineScope(Dispatchers.IO),
        ServicesConfiguration.serializer(),
        "services_config"
    )
}

internal val layoutDataManagerProvider: Resolver.(ParamsHolder) -> LayoutDataManager = {
    LayoutDataManager(
        get<ProjectLocalStorage>("LayoutDataLocalStorage"),
        get<CoroutineScope>("singleThreadScope")
    )
}

/**
 * Ignores its first argument.
 */
internal val stateValueSelector: (l1.x_2, j3.h_2) -> Any? = { _, state -> state.a }
