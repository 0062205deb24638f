package com.allevan.lorroren.interests.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import app.interests.InterestsState
import app.press.IKViewBuilder
import app.state.StateSource

/**
 * Holds the UI state of the Interests screen.
 */
class InterestsViewModel(
    val repository: IKViewBuilder,
    val stateSource: StateSource<InterestsState, InterestsAction>,
) : ViewModel() {

    /** Observable screen state. */
    val uiState: Flow<InterestsState> = stateSource.state
}
