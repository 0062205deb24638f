package onboardingflow

import androidx.fragment.app.Fragment
import com.allevan.lorroren.onboarding.OnboardingContext
import context.GlobalContextHolder
import layoutprovider.OnboardingLayoutProvider

/**
 * Builds the layout of an onboarding flow through the [OnboardingLayoutProvider] bound for its
 * context; the flow leads on to the context's feature.
 */
object OnboardingLayoutFactory {
    fun create(context: OnboardingContext): Fragment =
        GlobalContextHolder.resolve<OnboardingLayoutProvider>(Unit, context).provideLayout()
            ?: throw IllegalStateException("No onboarding page to show for $context")
}
