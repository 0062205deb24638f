package app.reducer

/**
 * One step of a screen's state machine: the next state for [action], and the actions it leads to.
 */
interface Reducer<S, A> {
    fun reduce(state: S, action: A): Reduction<S>
}
