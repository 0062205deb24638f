package com.allevan.lorroren.rootview

import scope.Scope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class RootViewStore {
    /**
     * Companion state is process-wide: all instances share one host and one state.
     */
    companion object {
        var activeHost: Scope? = null
        private val stateFlow = MutableStateFlow<RootViewState?>(null)
        val sharedState = stateFlow.asStateFlow()
    }
}
