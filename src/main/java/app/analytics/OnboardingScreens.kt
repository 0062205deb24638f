package app.analytics

import screens.Screen

/**
 * The screen of a main-action-card onboarding page named [name].
 */
fun Screen.Companion.mainActionCardOnboardingPage(name: String): Screen = Screen(name, "main_action_card_onboarding_page")
