/*
 * Turns interest actions into new screen states, while the selection itself lives in local
 * preferences rather than in the state. Loading localizes the titles and builds the list. A tap
 * adds or removes the id in the stored selection, rebuilds the list and queues
 * InterestsRemoteStateChanged, which InterestsSyncReducer handles by pushing the selection
 * remotely. buildInterestItems is the one place that reads both the stored ids and the
 * configuration, so every rebuilt list shows the latest selection.
 */
package com.allevan.lorroren.interests.viewmodel

import app.interests.InterestState
import app.interests.InterestsState
import localization.LocalizationService
import localization.localizeOrNull
import localization.localize
import app.localstorage.ProjectLocalStorage
import app.preferences.interestsPreferences
import app.reducer.Reducer
import app.reducer.Reduction
import app.reduction.reduceTo
import app.reduction.reduceToWithActions
import com.allevan.lorroren.interests.InterestsLayoutData
import com.allevan.lorroren.interests.recipe.Interest
import com.allevan.lorroren.interests.recipe.InterestsConfigurationStore

/**
 * Reducer for handling interests-related actions.
 */
class InterestsReducer2(
    val localizer: LocalizationService,
    val preferences: ProjectLocalStorage,
    val recipeStore: InterestsConfigurationStore
) : Reducer<InterestsState, InterestsAction> {

    /**
     * Handle [InterestsAction]s.
     */
    override fun reduce(
        state: InterestsState,
        action: InterestsAction
    ): Reduction<InterestsState> = when (action) {
        is InterestsAction.LoadInitialState -> {
            val layoutData: InterestsLayoutData = action.data
            val title = localizer.localize(layoutData.title)
            val subtitle = localizer.localizeOrNull(layoutData.subtitle)
            // The button label comes from a fixed key, not from the layout data.
            val buttonTitle = localizer.localize("common.confirm")

            val interests = buildInterestItems()

            val newState = InterestsState(
                title = title,
                subtitle = subtitle,
                interests = interests,
                buttonTitle = buttonTitle
            )
            reduceTo(newState)
        }

        is InterestsAction.InterestTapped -> {
            val interestIdsSelected = preferences.projectKeys.interestsPreferences().selectedInterestIds()

            // isSelected is the item's state before the tap. For example, with stored ids a and b,
            // tapping an unselected c stores a, b and c, and tapping the selected a leaves b.
            if (!action.isSelected) {
                interestIdsSelected.set(interestIdsSelected.get() + action.id)
            } else {
                interestIdsSelected.set(interestIdsSelected.get() - action.id)
            }

            // The list is rebuilt after the write so that it reads the updated selection.
            val interests = buildInterestItems()

            // Only the list changes here; title, subtitle and button label carry over from the
            // current state.
            val newState = InterestsState(
                title = state.title,
                subtitle = state.subtitle,
                interests = interests,
                buttonTitle = state.buttonTitle,
            )

            // The queued follow-up action lets the sync reducer save the new selection after this
            // state is applied.
            reduceToWithActions(
                arrayOf<InterestsAction>(InterestsAction.InterestsRemoteStateChanged),
                newState
            )
        }
        is InterestsAction.InterestsClosed,
        is InterestsAction.InterestsRemoteStateChanged -> reduceTo(state)
    }

    /**
     * Returns an empty list when the configuration has no value or no interests. Otherwise items
     * are sorted by ascending order, and each is marked selected when its id is in the stored
     * selection.
     */
    fun buildInterestItems(): List<InterestState> {
        val interestIdsSelected = preferences.projectKeys.interestsPreferences().selectedInterestIds().get()
        return recipeStore.config.value?.interests
            ?.sortedWith(InterestOrderComparator())
            ?.map { interest ->
                InterestState(
                    id = interest.id,
                    title = localizer.localize(interest.name),
                    selected = interestIdsSelected.contains(interest.id)
                )
            } ?: emptyList()
    }

    /**
     * Interests with equal order compare as 0, and sortedWith is stable, so they keep their
     * configuration order.
     */
    class InterestOrderComparator : Comparator<Interest> {
        override fun compare(a: Interest, b: Interest): Int = compareValues(a.order, b.order)
    }
}
