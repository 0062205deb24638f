package app.ui

import com.allevan.lorroren.rootview.RootViewStore
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

// Reacts to every change of the draft passcode or of the shown root fragment
internal suspend fun AppOverlay.observeDraftContentToggle() {
    // combine emits only after both flows have emitted once; collectLatest cancels an unfinished
    // toggle when a newer pair arrives.
    flagRepository.passcodeFlow()!!
        .combine(RootViewStore.sharedState) { passcode, fragment -> combineToggleValue(passcode, fragment) }
        .collectLatest { applyDraftContentToggle(it) }
}
