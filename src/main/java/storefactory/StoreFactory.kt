package storefactory

import dispatchers.ScopeFactory
import scope.ScopeBridge
import store.Reducer
import store.Store

/**
 * Builds a screen's store from its initial state and reducer. The store reduces each action synchronously, so it
 * needs neither the bridge nor the dispatchers of the scope it is built under.
 */
object StoreFactory {
    fun <S : Any> create(initialState: S, reducer: Reducer, bridge: ScopeBridge, scopeFactory: ScopeFactory): Store<S> =
        Store(initialState, reducer)
}
