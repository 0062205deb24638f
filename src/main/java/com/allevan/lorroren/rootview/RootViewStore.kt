package com.allevan.lorroren.rootview

import androidx.fragment.app.Fragment
import androidx.activity.OnBackPressedDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class RootViewStore {
    /**
     * Drops the published root, so a fresh launch builds a new one.
     */
    fun clearCurrentRoot() {
        stateFlow.value = null
    }

    /**
     * Companion state is process-wide: all instances share one host and one state.
     */
    companion object {
        var activeHost: OnBackPressedDispatcher? = null
        val stateFlow = MutableStateFlow<Fragment?>(null)
        val sharedState = stateFlow.asStateFlow()
        /** The root layout: the feature fragment in the activity's container. */
        val rootState: MutableStateFlow<Fragment?> get() = stateFlow
        val rootLayout: MutableStateFlow<Fragment?> get() = stateFlow
    }
}
