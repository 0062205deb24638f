/*
 * Extension helpers for fragments: finding the deepest visible child fragment, producing a log
 * description, and running a block each time a lifecycle reaches a given state.
 */
package app.fragment

import androidx.fragment.app.Fragment
import app.activity.loadingCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CompletableDeferred
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Find top most fragment, including child fragments */
suspend fun Fragment.findVisibleFragment(): Fragment {
    // Completes at once if already resumed; otherwise it waits until some fragment attaches to the
    // parent manager.
    val trigger = CompletableDeferred<Boolean>()
    if (isResumed){
        trigger.complete(true)
    }
    val callback = loadingCallback { _,_ ->
        trigger.complete(true)
    }
    val manager = parentFragmentManager
    manager.addFragmentOnAttachListener(callback)
    try {
        trigger.await()
    } finally {
        // Runs even if the wait is cancelled, so the attach listener never outlives the call.
        manager.removeFragmentOnAttachListener(callback)
    }
    // The last child is the most recently added one; recursion stops at a fragment with no
    // children.
    val child = childFragmentManager.fragments.lastOrNull()
    return child?.findVisibleFragment() ?: this
}

/**
 * Simple class name followed by the arguments bundle in braces.
 */
fun Fragment.describe(): String = "${this::class.java.simpleName}{$arguments}"

fun LifecycleOwner.launchRepeatingJob(at: Lifecycle.State, block: suspend CoroutineScope.() -> Unit) {
    // repeatOnLifecycle restarts the block each time the state is reached and cancels it when the
    // lifecycle drops below that state.
    lifecycleScope.launch(EmptyCoroutineContext) {
        this@launchRepeatingJob.repeatOnLifecycle(at, block)
    }
}
