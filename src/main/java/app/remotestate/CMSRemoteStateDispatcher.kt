/*
 * Routes remote state entries to per-project dispatchers, which are built on first use and cached
 * by tag in dispatchedStates; CurrentProjectDispatcherFlow also fills that cache. saveEntry runs
 * in the shared coroutine scope. It finds the dispatcher, folds custom entries into its custom
 * state, appends and persists the entry in the app or project queue, then may queue a dispatch.
 * The current project's dispatcher takes the first configuration from the recipe config flow,
 * while other projects use their stored one.
 */
package app.remotestate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.content.ContentSource
import app.api.RemoteStateApi
import app.config.PermissionHelper
import app.localstorage.CoreModule
import kotlinx.serialization.json.Json as EventPassDecoder
import app.localstorage.ProjectLocalStorage
import app.localstorage.toScope
import app.resolve.Lookup
import com.allevan.core.recipe.CoreConfiguration
import com.allevan.core.recipe.CoreConfigurationHolder as RecipeApi
import com.allevan.core.remotestate.CustomRemoteStateEntry
import com.allevan.core.remotestate.ProjectRemoteStateDispatcher
import com.allevan.core.remotestate.RemoteStateEntry
import content.manager.ContentDescriptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonNull

class CMSRemoteStateDispatcher(
    val coreAPI: ContentSource?,
    val remoteStateApi: RemoteStateApi?,
    val recipeApi: RecipeApi,
    val projectTagSource: ContentDescriptor,
    val configProvider: Lookup<ProjectLocalStorage>,
    val dispatchScope: EventPassDecoder,
    val coroutineScope: CoroutineScope
) : RemoteStateStorage {

    // Dispatchers already created, keyed by project tag
    val dispatchedStates = HashMap<String, ProjectRemoteStateDispatcher>()

    /**
     * Backing storage for app-scoped entries; every dispatcher gets its own RemoteStateEntryQueue
     * over this same property, loaded from what was last persisted.
     */
    val entriesFlow = CoreModule(configProvider.resolve().valueCache)
        .appRemoteStateQueue

    override fun saveEntry(entry: RemoteStateEntry, projectTag: String?) {
        coroutineScope.launch {
            // With no explicit tag the current project's tag is used; if that is null too, the
            // entry is dropped.
            val accessTag = projectTag ?: projectTagSource.name ?: return@launch
            val currentDispatcher =
                dispatchedStates[accessTag]
                    ?: createProjectRemoteStateDispatcher(accessTag)

            val appEntries = currentDispatcher.appEntries
            val customState = currentDispatcher.customState
            val projectEntries = currentDispatcher.projectEntries

            val stateEntry = when (entry) {
                is CustomRemoteStateEntry -> {
                    // Entries merge into a container-to-action map, so a repeated action in one
                    // container replaces its details; null details become JsonNull.
                    val state = customState.get().apply {
                        states.getOrPut(entry.container) { linkedMapOf() }[entry.action] = entry.details ?: JsonNull
                    }
                    customState.set(state)

                    // The whole merged custom state is queued as one entry with action "custom".
                    RemoteStateEntry(
                        action = "custom",
                        details = state.toJsonObject(),
                        scope = entry.scope,
                        shouldForceDispatch = entry.shouldForceDispatch
                    )
                }
                else -> entry
            }

            if (stateEntry.scope == RemoteStateEntry.Scope.APP) {
                appEntries.add(stateEntry)
                appEntries.persist()
            } else {
                projectEntries.add(stateEntry)
                projectEntries.persist()
            }

            // Nothing dispatches without a configuration. The threshold counts the project queue
            // even for app-scoped entries: with batchSize 10, the save that brings it to 11 queues
            // a dispatch.
            currentDispatcher.config?.let { config ->
                if (entry.shouldForceDispatch || projectEntries.count() > config.batchSize) {
                    currentDispatcher.updateQueue.trySend {
                        currentDispatcher.dispatchRemoteState()
                    }
                }
            }
        }
    }

    override val localStorage: EventPassDecoder get() = dispatchScope

    /**
     * Suspends for the first configuration, builds the current project's dispatcher from it and
     * stops collecting; CurrentProjectDispatcherFlow caches it.
     */
    suspend fun createCurrentProjectRemoteStateDispatcher(): ProjectRemoteStateDispatcher =
        CurrentProjectDispatcherFlow(
            PermissionHelper.createChannelFlow(
                recipeApi = recipeApi.config.asStateFlow(),
                projectTagSource = projectTagSource
            ),
            this
        ).first()

    suspend fun createProjectRemoteStateDispatcher(tag: String?): ProjectRemoteStateDispatcher =
        if (tag == null || tag == projectTagSource.name) createCurrentProjectRemoteStateDispatcher() else {
            // Another project's stored remote state configuration is read back and may be null.
            val lookupStorage = configProvider.resolve().forProject(tag)
            val config = RemoteStateLocalStorage(
                lookupStorage.projectKeys.toScope()
            ).configuration.get() as CoreConfiguration.RemoteState?

            createDispatcher(
                projectTag = tag,
                lookupStorage = lookupStorage,
                config = config
            ).apply { dispatchedStates.put(tag, this) }
        }

    fun createDispatcher(
        projectTag: String,
        lookupStorage: ProjectLocalStorage,
        config: CoreConfiguration.RemoteState?
    ): ProjectRemoteStateDispatcher {
        // The configuration is written to the project's storage before the dispatcher is built.
        RemoteStateLocalStorage(
            lookupStorage.projectKeys.toScope()
        ).configuration.set(config)
        return ProjectRemoteStateDispatcher(
            factory = lookupStorage,
            projectTag = projectTag,
            coreAPI = coreAPI,
            remoteStateApi = remoteStateApi,
            config = config,
            appEntries = RemoteStateEntryQueue(entriesFlow),
            dispatchScope = dispatchScope,
            coroutineScope = coroutineScope
        )
    }


    /**
     * On pause, flushes the cached current-project dispatcher, or builds one from the first
     * configuration if none is cached.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    internal fun dispatchOnLifecyclePause() {
        coroutineScope.launch {
            coroutineScope.launch {
                (projectTagSource.name?.let { dispatchedStates[it] }
                    ?: createCurrentProjectRemoteStateDispatcher())
                    .dispatchRemoteState()
            }
        }
    }
}
