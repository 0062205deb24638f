/*
 * Turns a stream of configurations into dispatchers for the current project.
 * CurrentProjectDispatcherCollector wraps each collected configuration into a new dispatcher built
 * from its remote state settings and the current project's storage. Each new dispatcher replaces
 * the one cached under the current tag in dispatchedStates before it is emitted downstream.
 */
package app.remotestate

import com.allevan.core.recipe.CoreConfiguration
import com.allevan.core.remotestate.ProjectRemoteStateDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CurrentProjectDispatcherFlow(
    private val upstream: Flow<CoreConfiguration>,
    private val dispatcher: CMSRemoteStateDispatcher
) : Flow<ProjectRemoteStateDispatcher> {
    override suspend fun collect(collector: FlowCollector<ProjectRemoteStateDispatcher>) =
        upstream.collect(
            CurrentProjectDispatcherCollector(
                collector = collector,
                dispatcher = dispatcher
            )
        )

    private class CurrentProjectDispatcherCollector(
        private val collector: FlowCollector<ProjectRemoteStateDispatcher>,
        private val dispatcher: CMSRemoteStateDispatcher
    ) : FlowCollector<CoreConfiguration> {

        // Throws IllegalStateException if the project tag is null, so it must be set before
        // collecting.
        override suspend fun emit(value: CoreConfiguration) {
            collector.emit(
                dispatcher.createDispatcher(
                    projectTag = checkNotNull(dispatcher.projectTagSource.name) { "Project tag must be set at this step" },
                    lookupStorage = dispatcher.configProvider.resolve(),
                    config = value.remoteState
                ).apply {
                    dispatcher.projectTagSource.name?.let { dispatcher.dispatchedStates.put(it, this) }
                })
        }
    }
}
