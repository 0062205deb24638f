/*
 * Saves the stored interest selection to remote state storage whenever InterestsRemoteStateChanged
 * arrives, and never changes the screen state. It reads the selected ids from preferences, looks
 * each one up in the configuration, localizes its name, encodes the entries as a JSON set and
 * saves them under a fixed key.
 */
package com.allevan.lorroren.interests.viewmodel

import app.interests.InterestsState
import kotlinx.serialization.json.Json
import localization.LocalizationService
import localization.localize
import app.localstorage.ProjectLocalStorage
import app.preferences.interestsPreferences
import app.reducer.Reducer
import app.reducer.Reduction
import app.reduction.reduceTo
import app.remotestate.RemoteStateStorage
import com.allevan.lorroren.interests.recipe.InterestsConfigurationStore
import kotlinx.serialization.builtins.SetSerializer

/**
 * Reducer that saves the selected interests to the remote state storage.
 */
class InterestsSyncReducer(
    val syncService: RemoteStateStorage,
    val recipeStore: InterestsConfigurationStore,
    val localizer: LocalizationService,
    val preferences: ProjectLocalStorage,
    val json: Json
) : Reducer<InterestsState, InterestsAction> {

    /**
     * Handles [InterestsAction]
     */
    override fun reduce(
        state: InterestsState,
        action: InterestsAction
    ): Reduction<InterestsState> {
        when (action) {
            InterestsAction.InterestsRemoteStateChanged -> {
                val interestIdsSelected = preferences.projectKeys.interestsPreferences().selectedInterestIds().get()

                // Ids with no matching interest are dropped by mapNotNull, and all of them are
                // dropped when the configuration has no value, so the payload then is an empty
                // set.
                val interestsToSubscribe = interestIdsSelected.mapNotNull { interestId ->
                    recipeStore.config.value?.interests?.firstOrNull { it.id == interestId }
                }.map {
                    InterestsRemoteState.Entry(
                        id = it.id,
                        title = localizer.localize(it.name)
                    )
                }.toSet()

                // The set of entries is encoded as one JSON element for the entry's value.
                val payload = json.encodeToJsonElement(
                    SetSerializer(InterestsRemoteState.Entry.serializer()), interestsToSubscribe
                )

                // deleted is always false, so an empty selection is saved as an empty set rather
                // than as a deletion.
                val newEntry = InterestsRemoteState(
                    key = "interests_objects",
                    value = payload,
                    deleted = false,
                )

                syncService.saveEntry(newEntry, null)
            }
            else -> {}
        }

        // Every action, handled or not, returns the incoming state unchanged.
        return reduceTo(state)
    }
}
