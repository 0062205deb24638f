package store

/**
 * Turns a state and an action into the next state; the store runs its reducers on every
 * dispatched action.
 */
interface Reducer {
    fun reduce(state: Any, action: Any): ReduceResult
}
