package com.allevan.lorroren.onboarding.pages

import com.allevan.lorroren.commands.system.CommandInfo
import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What an onboarding page's button does before the page counts as completed: complete it, present
 * a feature over it, execute a command or ask for a permission.
 */
@Serializable
sealed class OnboardingPageAction {

    @Serializable
    @SerialName("complete")
    data object Complete : OnboardingPageAction()

    @Serializable
    @SerialName("present")
    data class Present(val feature: FeatureInfo) : OnboardingPageAction()

    @Serializable
    @SerialName("execute")
    data class Execute(val command: CommandInfo) : OnboardingPageAction()

    @Serializable
    @SerialName("locationPermission")
    data object LocationPermission : OnboardingPageAction()

    @Serializable
    @SerialName("notificationPermission")
    data object NotificationPermission : OnboardingPageAction()

    @Serializable
    @SerialName("bluetoothPermission")
    data object BluetoothPermission : OnboardingPageAction()
}
