package app.fragment

import a2.o_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.text.c_2
import i5.n_2
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Find top most fragment, including child fragments */
suspend fun n_2.findVisibleFragment(): n_2 {
    val trigger = o_2.b()
    if (isResumed){
        trigger.Q(true)
    }
    val callback = c_2.b { _,_ ->
        trigger.Q(true)
    }
    K().b(callback)
    trigger.n()
    // Recurses into the last child fragment and returns this fragment when there are no children.
    val child = childFragmentManager.fragments.lastOrNull()
    return child?.findVisibleFragment() ?: this
}

/**
 * Produces the class's simple name followed by its arguments in braces, for example "{null}" when
 * there are no arguments.
 */
fun n_2.describe(): String = "${this::class.java.simpleName}{$arguments}"

/**
 * Restarts block each time the owner reaches the state and cancels it when the owner drops below
 * that state.
 */
fun LifecycleOwner.launchRepeatingJob(at: Lifecycle.State, block: suspend CoroutineScope.() -> Unit) {
    lifecycleScope.launch(EmptyCoroutineContext) {
        this@launchRepeatingJob.repeatOnLifecycle(at, block)
    }
}
