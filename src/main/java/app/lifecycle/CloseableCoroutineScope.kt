/*
 * close() cancels the Job in this scope's context, if it has one, which stops the coroutines
 * launched in the scope.
 */
package app.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

internal class CloseableCoroutineScope(
    override val coroutineContext: CoroutineContext,
) : AutoCloseable,
    CoroutineScope {
    override fun close() {
        coroutineContext.cancel(null)
    }
}
