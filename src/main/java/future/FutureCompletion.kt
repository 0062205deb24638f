/*
 * Completion handler that forwards a Deferred's outcome to a future completer: cancellation
 * cancels the future, other failures complete it exceptionally, success sets the result.
 */
package future

import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.Deferred
import kotlin.coroutines.cancellation.CancellationException

internal class FutureCompletion(
    private val completer: CallbackToFutureAdapter.Completer<Any?>,
    private val job: Deferred<Any?>
) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        if (throwable != null) {
            if (throwable is CancellationException) {
                completer.setCancelled()
            } else {
                completer.setException(throwable)
            }
        } else {
            // A null throwable means the job finished normally, so getCompleted returns its value
            // here instead of throwing.
            completer.set(job.getCompleted())
        }
    }
}
