/*
 * Exposes the store's ZendaBexState as a StateFlow for the UI and holds the recipe, store and
 * tracker. On construction it wraps that state in a SearchStateFlow and starts it eagerly in the
 * supplied scope.
 */
package com.allevan.zendabex.map.viewmodel

import app.analytics2.SearchStateFlow
import androidx.lifecycle.ViewModel
import com.allevan.zendabex.recipe.ZendaBexRecipe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import app.press.IKViewBuilder
import app.state.StateSource

class ZendaBexViewModel(
    val recipe: ZendaBexRecipe,
    val store: StateSource<ZendaBexState, ZendaBexAction>,
    val tracker: IKViewBuilder,
    scope: CoroutineScope,
) : ViewModel() {
    /**
     * Read straight from the store, so updates come from the store's reducer, not from this class.
     */
    val state: StateFlow<ZendaBexState> = store.state

    init {
        // Keeps the derived state flow collected for the lifetime of the given scope
        SearchStateFlow(state).stateIn(scope, SharingStarted.Eagerly, null)
    }
}
