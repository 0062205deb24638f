/*
 * Starts the in-app review flow on a fragment's activity in the given scope; settings and
 * appIdProvider are kept so the request can be recorded afterwards.
 */
package lorroren.appreview

import androidx.fragment.app.Fragment
import app.config.AppConfigRepository as AppIdProvider
import com.google.android.play.core.review.ReviewManager
import com.allevan.lorroren.commands.system.CommandInfo
import commandresults.CommandResult
import commandsystem.BaseCommand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.localstorage.ProjectLocalStorage as Settings

class RequestAppReviewCommand(
	val settings: Settings,
	val appIdProvider: AppIdProvider,
	val reviewManager: ReviewManager,
	val scope: CoroutineScope
): BaseCommand(1) {

	/**
	 * Returns success as soon as the coroutine is launched, before the flow finishes; a null
	 * fragment or activity gives a failed result and launches nothing.
	 */
	override fun execute(commandHandled: Fragment?): CommandResult {
		val activity = commandHandled?.activity
		activity?.let {
			scope.launch(block = requestInAppReviewCoroutine(this, it))
			return CommandResult(
				true,
				1
			)
		}
		return CommandResult(
			false,
			1
		)
	}

	companion object {
		@JvmField
		val REQUEST_KEY: CommandInfo.Key = CommandInfo.Key("LorroRen.RequestAppReview")
	}

}
