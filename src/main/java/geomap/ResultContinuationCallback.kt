package geomap

import m9.b_2
import m9.e_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Passes the result unchanged to the continuation, on whichever thread calls a().
 */
internal class ResultContinuationCallback(val continuation: Continuation<b_2<Any?>>) : e_2<Any?> {
    override fun a(result: b_2<Any?>) {
        continuation.resume(result)
    }
}
