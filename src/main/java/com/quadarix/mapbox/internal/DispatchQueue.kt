package com.quadarix.mapbox.internal

import com.quadarix.core.MPDebugLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.launch

/** Simple async dispatch queue based on Kotlin coroutines.
 * Allows adding async blocks to be executed one at a time.
 * The channel is conflated, so a block still waiting when a newer one
 * is added is replaced by the newer one. */
class DispatchQueue(dispatcher: CoroutineDispatcher = Dispatchers.Default) {

    /**
     * Conflated: only the newest unstarted block is kept, and a running block always finishes
     * first.
     */
    private val channel = Channel<suspend () -> Unit>(Channel.CONFLATED)
    private val job = CoroutineScope(dispatcher).launch {
        channel.consumeEach {
            it()
        }
    }

    /** Add a suspend block to the queue. Blocks are executed one after
     * another. This function does not itself block. */
    fun add(block: suspend () -> Unit) {
        // A conflated channel never rejects for capacity, so failure means the consumer has ended.
        channel.trySend(block).onFailure {
            MPDebugLog.LogW(TAG, "add() dropped a block; channel closed or errored: $it")
        }
    }

    /** Stop the queue. */
    fun stop() {
        // Cancelling the consumer also cancels the channel, so later add() calls fail and log.
        job.cancel()
    }
}
