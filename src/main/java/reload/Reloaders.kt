package reload

import content.manager.ContentDescriptor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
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
