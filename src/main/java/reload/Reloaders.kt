package reload

import content.manager.ContentDescriptor
import context.GlobalContextHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart

/**
 * Emits the latest upstream value again whenever the content behind [dispatcher] changes state,
 * so what is built from it is rebuilt on new content as well as on a new value.
 */
fun <T> Flow<T>.dispatcherBasedReloader(dispatcher: ContentDescriptor): Flow<T> =
    combine(this, dispatcher.state()) { value, _ -> value }

/**
 * As [dispatcherBasedReloader], from the project current when collected on: the upstream values pass at once, and
 * the latest is emitted again on each change, so what is built from it follows a project switch.
 */
fun <T> Flow<T>.projectBasedReloader(dispatcher: ContentDescriptor): Flow<T> =
    combine(this, dispatcher.state().onStart { emit(dispatcher.name) }) { value, _ -> value }

/**
 * Runs [setUp] for the project current now and again on each content change (a project switch included), cancelling
 * the run before: for a long-lived part that collects the stored flows of the project current when collected.
 */
suspend fun forEachProject(setUp: suspend () -> Unit) = projectChanges().collectLatest { setUp() }

/** Emits once for the project current when collected, and again on each content change (a project switch included). */
fun projectChanges(): Flow<Unit> = flowOf(Unit).projectBasedReloader(GlobalContextHolder.resolve<ContentDescriptor>())
