package layoutprovider

import androidx.fragment.app.Fragment

/**
 * Gives the first layout of an onboarding flow, or null when none of its pages is to be shown.
 */
interface OnboardingLayoutProvider {
    fun provideLayout(): Fragment?
}
