package store

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds a screen's state. Each dispatched action goes through the reducer, and what it returns
 * becomes the new state.
 */
class Store<S : Any>(initialState: S, private val reducer: Reducer) {

    private val mutableState = MutableStateFlow(initialState)

    val state: StateFlow<S> = mutableState.asStateFlow()

    fun dispatch(action: Any) {
        @Suppress("UNCHECKED_CAST")
        mutableState.value = reducer.reduce(mutableState.value, action).state as S
    }
}
