package app.reducer

/**
 * What a [Reducer] leaves: the new state and the actions to send after it, in order.
 */
class Reduction<S>(val state: S, val actions: List<Any?> = emptyList(), val effect: Effect<*>? = null) {
    constructor(state: S, effect: Effect<*>) : this(state, emptyList(), effect)
}
