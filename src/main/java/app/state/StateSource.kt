package app.state

import app.reducer.Reducer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * A screen's state: each action sent goes through every reducer in order, each from the state the
 * one before left; the actions they lead to are sent after it, and those their effects emit, as
 * they come, on [scope].
 */
class StateSource<S, A>(initialState: S, private val reducers: List<Reducer<S, A>>, private val scope: CoroutineScope? = null) {

    private val mutableState = MutableStateFlow(initialState)

    val state: StateFlow<S> = mutableState.asStateFlow()

    fun send(action: A) {
        val pending = ArrayDeque(listOf(action))
        while (pending.isNotEmpty()) {
            val next = pending.removeFirst()
            for (reducer in reducers) {
                val reduction = reducer.reduce(mutableState.value, next)
                mutableState.value = reduction.state
                @Suppress("UNCHECKED_CAST")
                pending.addAll(reduction.actions as List<A>)
                reduction.effect?.let { effect -> scope?.launch { effect.actions.collect { send(it as A) } } }
            }
        }
    }
}
