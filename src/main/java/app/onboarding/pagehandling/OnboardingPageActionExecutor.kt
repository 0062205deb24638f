package app.onboarding.pagehandling

import com.allevan.lorroren.onboarding.pages.OnboardingPageAction
import i5.l_2

/**
 * Implementations may suspend, so callers must be in a coroutine.
 */
interface OnboardingPageActionExecutor {

    /**
     * Execute an action.
     */
    suspend fun executeAction(action: OnboardingPageAction, page: l_2)
}
