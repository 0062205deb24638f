package reduction

import store.ReduceResult

/**
 * Wraps the next [state] as a reducer result.
 */
fun resultOf(state: Any): ReduceResult = ReduceResult(state)
