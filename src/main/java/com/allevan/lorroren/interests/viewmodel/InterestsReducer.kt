/*
 * Turns interests actions into analytics tracking calls and never changes the state. Each reduce
 * call reads the current interests configuration, looks up interests by id, and sends screen,
 * select, unselect or close events through the PermissionsService field. Every path returns
 * reduceTo with the incoming state.
 */
package com.allevan.lorroren.interests.viewmodel

import com.allevan.lorroren.interests.InterestsLayoutData
import com.allevan.lorroren.interests.recipe.InterestsConfigurationStore
import app.interests2.SelectInterestAction
import app.interests2.SelectedInterestsClose
import app.interests2.UnselectInterestAction
import app.interests.InterestsState
import localization.LocalizationService
import app.localstorage.ProjectLocalStorage
import app.navigation2.ScreenDestination
import metrics.PermissionsService
import screens.Screen
import app.preferences.interestsPreferences
import app.reducer.Reducer
import app.reducer.Reduction
import app.reduction.reduceTo

internal class InterestsReducer(
    private val effects: PermissionsService,
    private val router: LocalizationService,
    private val configurationStore: InterestsConfigurationStore,
    private val repository: ProjectLocalStorage,
    private val layoutData: InterestsLayoutData
) : Reducer<InterestsState, InterestsAction> {
    override fun reduce(state: InterestsState, action: InterestsAction): Reduction<InterestsState> {
        val config = configurationStore.config
        when (action) {
            is InterestsAction.LoadInitialState -> {
                // The screen view is tracked only when the initial layout data has no onboarding
                // page layout data.
                if (action.data.onboardingPageLayoutData == null) {
                    effects.track(
                        ScreenDestination(
                            Screen(action.data.analytics.screenName, "interests_picker"),
                            emptyMap()
                        )
                    )
                }
            }

            is InterestsAction.InterestTapped -> {
                // An unknown id or a null config value ends the reduction early, and nothing is
                // tracked.
                val interest = config.value?.interests?.firstOrNull {
                    it.id == action.id
                } ?: return reduceTo(state)
                // isSelected is the state before the tap, so tapping a selected interest is
                // tracked as unselect and any other tap as select.
                if (action.isSelected) {
                    UnselectInterestAction(
                        itemName = interest.analyticsName,
                        itemId = interest.id,
                        screenName = layoutData.analytics.screenName
                    )
                } else {
                    SelectInterestAction(
                        itemName = interest.analyticsName,
                        itemId = interest.id,
                        screenName = layoutData.analytics.screenName
                    )
                }.also {
                    effects.track(it)
                }
            }

            is InterestsAction.InterestsClosed -> {
                // A null config gives an empty list, so mapNotNull drops every stored id and the
                // close event carries no interests.
                val interests = config.value?.interests.orEmpty()
                // Stored ids become configured interests in stored order, and ids missing from the
                // config are skipped; for example, stored [a, x] with config [a, b] gives [a].
                effects.track(
                    SelectedInterestsClose(
                        data = router,
                        params = repository.projectKeys.interestsPreferences().selectedInterestIds()
                            .get().mapNotNull { id -> interests.firstOrNull { it.id == id } },
                        screenName = layoutData.analytics.screenName
                    )
                )
            }

            InterestsAction.InterestsRemoteStateChanged -> Unit
        }
        return reduceTo(state)
    }
}
