/*
 * Actions fed to InterestsReducer: initial layout data, a tap carrying the interest id and its
 * selection before the tap, a remote-state change, and closing.
 */
package com.allevan.lorroren.interests.viewmodel

import com.allevan.lorroren.interests.InterestsLayoutData
import kotlinx.serialization.Serializable

@Serializable
sealed class InterestsAction {
    data class LoadInitialState(val data: InterestsLayoutData) : InterestsAction()
    data class InterestTapped(val id: String, val isSelected: Boolean) : InterestsAction()
    data object InterestsRemoteStateChanged : InterestsAction()
    data object InterestsClosed : InterestsAction()
}
