/*
 * Wraps a Deferred as a ListenableFuture by registering a FutureCompletion on the job, so the
 * future completes with the job's result, failure or cancellation.
 */
package future

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Deferred

internal object FutureFactory {
    @JvmStatic
    fun asFuture(job: Deferred<Any?>): ListenableFuture<Any?> {
        return CallbackToFutureAdapter.getFuture { completer ->
            job.invokeOnCompletion(FutureCompletion(completer, job))
        }
    }
}
