/*
 * Stores the saved state of ConcreteOnboardingPageActionHandler.executeAction between suspensions.
 * The result, the state label and the page and descriptor slots live here so that executeAction
 * can read them back.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.onboarding.pagehandling

import metrics.PermissionsService
import com.allevan.lorroren.onboarding.pages.ConcreteOnboardingPageActionHandler
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation of [ConcreteOnboardingPageActionHandler.executeAction]; resuming re-enters it
 * with the saved state instead of its parameters.
 */
internal class ExecuteActionContinuation(
    private val handler: ConcreteOnboardingPageActionHandler,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var resumeState: Int = 0
    var page: Any? = null
    var descriptor: PermissionsService? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit marks this state as a resume rather than a first call. For example, label 1
        // becomes 0x80000001, and the lower bits still hold the label.
        this.resumeState = resumeState or Int.MIN_VALUE
        // Null is passed for both parameters because executeAction takes its values from this
        // object.
        @Suppress("UNCHECKED_CAST")
        return (handler::executeAction as (Any?, Any?, Continuation<Any?>) -> Any?)(null, null, this)
    }
}
