/*
 * Builds a coroutine body that requests a review flow and attaches LaunchReviewFlowListener with
 * the command and activity, without waiting for the result.
 */
package lorroren.appreview

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import reviewflow.LaunchReviewFlowListener

internal fun requestInAppReviewCoroutine(
	command: RequestAppReviewCommand,
	callback: FragmentActivity
): suspend CoroutineScope.() -> Unit = {
	val request = command.reviewManager.requestReviewFlow()
	request.addOnCompleteListener(LaunchReviewFlowListener(command, callback))
}
