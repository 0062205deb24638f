/*
 * Describes a main-card button and the action it may carry. The sealed Action is decoded by the
 * serial names on its variants, such as "complete", "present" or "locationPermission". mapped()
 * then turns each variant into the matching OnboardingPageAction, which the page action handler
 * runs.
 */
package com.allevan.lorroren.onboarding.maincard

import com.allevan.lorroren.commands.system.CommandInfo
import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import com.allevan.lorroren.onboarding.pages.OnboardingPageAction
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A button of the main action card: its title (a localization key) and what it does; without an
 * action it only moves the onboarding on.
 */
@Serializable
data class MainActionCardDataActionButton(
    val title: String,
    val action: Action? = null,
) {
    /**
     * Only "present" and "execute" carry data (a FeatureInfo or a CommandInfo). The other kinds
     * are objects with no fields.
     */
    @Serializable
    sealed class Action {
        @Serializable @SerialName("complete") data object Complete : Action()
        @Serializable @SerialName("present") data class Present(val feature: FeatureInfo) : Action()
        @Serializable @SerialName("execute") data class Execute(val command: CommandInfo) : Action()
        @Serializable @SerialName("locationPermission") data object LocationPermission : Action()
        @Serializable @SerialName("notificationPermission") data object NotificationPermission : Action()
        @Serializable @SerialName("bluetoothPermission") data object BluetoothPermission : Action()
    }
}

/**
 * The page action that runs this button's action.
 */
fun MainActionCardDataActionButton.Action.mapped(): OnboardingPageAction = when (this) {
    // Each variant maps to exactly one page action. The when is exhaustive over the sealed class,
    // so a new Action kind fails to compile until it is added here.
    MainActionCardDataActionButton.Action.Complete -> OnboardingPageAction.Complete
    is MainActionCardDataActionButton.Action.Present -> OnboardingPageAction.Present(feature)
    is MainActionCardDataActionButton.Action.Execute -> OnboardingPageAction.Execute(command)
    // Permission actions pass straight through, and the handler decides which Android permissions
    // they request.
    MainActionCardDataActionButton.Action.LocationPermission -> OnboardingPageAction.LocationPermission
    MainActionCardDataActionButton.Action.NotificationPermission -> OnboardingPageAction.NotificationPermission
    MainActionCardDataActionButton.Action.BluetoothPermission -> OnboardingPageAction.BluetoothPermission
}
