package interests.ui

import com.allevan.lorroren.interests.viewmodel.InterestsAction
import layouts.InterestsLayout

class InterestToggleHandler(private val screen: InterestsLayout) : (String, Boolean) -> Unit {
    override fun invoke(interestId: String, isSelected: Boolean) {
        // Reads the view model at tap time so the action reaches its state source.
        screen.viewModel.stateSource.send(
            InterestsAction.InterestTapped(interestId, isSelected),
        )
    }
}
