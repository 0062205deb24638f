package store

/**
 * Runs its reducers in list order, each on the state the previous one returned.
 */
class CompositeStoreComponent(private val reducers: List<Reducer>) : Reducer {
    override fun reduce(state: Any, action: Any): ReduceResult =
        ReduceResult(reducers.fold(state) { current, reducer -> reducer.reduce(current, action).state })
}
