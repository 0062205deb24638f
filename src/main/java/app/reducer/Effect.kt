package app.reducer

import kotlinx.coroutines.flow.Flow

/**
 * Work a [Reducer] starts that ends later: each action [actions] emits is sent on through the
 * reducers when it comes.
 */
class Effect<A>(val actions: Flow<A>)
