/*
 * Contract for running an onboarding page action against a fragment page, which suspends until a
 * Boolean result is ready.
 */
package app.onboarding.pagehandling

import com.allevan.lorroren.onboarding.pages.OnboardingPageAction
import androidx.fragment.app.Fragment

interface OnboardingPageActionExecutor {

    /**
     * Execute an action.
     */
    suspend fun executeAction(action: OnboardingPageAction, page: Fragment): Boolean
}
