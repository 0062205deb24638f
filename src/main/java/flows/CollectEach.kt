package flows

import kotlinx.coroutines.flow.Flow

/**
 * Runs [action] on every value, in order, each one finishing before the next is taken.
 */
suspend fun <T> Flow<T>.collectEach(action: suspend (T) -> Unit) {
    collect { action(it) }
}

/** [collectEach] with the flow as its first argument. */
@JvmName("collectEachOf")
suspend fun <T> collectEach(flow: Flow<T>, action: suspend (T) -> Unit) = flow.collectEach(action)
