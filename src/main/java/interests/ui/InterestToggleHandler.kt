package interests.ui

import com.allevan.lorroren.interests.viewmodel.InterestsAction

class InterestToggleHandler(private val screen: InterestsPickerFragment) : (String, Boolean) -> Unit {
    override fun invoke(interestId: String, isSelected: Boolean) {
        // Reads uiState at tap time so the action reaches the current state source.
        screen.uiState.value.stateSource.send(
            InterestsAction.InterestTapped(interestId, isSelected),
        )
    }
}
