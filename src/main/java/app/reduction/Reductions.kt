package app.reduction

import app.reducer.Reduction

/**
 * Moves to [state] with nothing more to do.
 */
fun <S> reduceTo(state: S): Reduction<S> = Reduction(state)

/**
 * Moves to [state], then sends [actions].
 */
fun <S> reduceToWithActions(actions: Array<out Any?>, state: S): Reduction<S> = Reduction(state, actions.toList())
