package reload

import content.manager.ContentDescriptor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Emits the latest upstream value again whenever the content behind [dispatcher] changes state,
 * so what is built from it is rebuilt on new content as well as on a new value.
 */
fun <T> Flow<T>.dispatcherBasedReloader(dispatcher: ContentDescriptor): Flow<T> =
    combine(this, dispatcher.state()) { value, _ -> value }
