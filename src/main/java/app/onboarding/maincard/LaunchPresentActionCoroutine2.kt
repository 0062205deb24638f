/*
 * Sets both loading flags, awaits the deferred action and stores its result, then clears only the
 * fragment's loading state, leaving loadingFlag true.
 */
package app.onboarding.maincard

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred

private suspend fun LaunchPresentActionCoroutine2(
    actionExecutor: MainActionCardFragment,
    loadingFlag: Ref.BooleanRef,
    resultHolder: Ref.BooleanRef,
    resultAction: Deferred<Boolean>,
) {
    actionExecutor.loading.value = true
    loadingFlag.element = true
    resultHolder.element = resultAction.await()
    actionExecutor.loading.value = false
}
