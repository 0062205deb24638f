package reviewflow

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import context.GlobalContextHolder
import app.logging.warn
import lorroren.appreview.AppReviewRequestWriter
import lorroren.appreview.RequestAppReviewCommand

/**
 * Launches the review flow once the Play review library answers the request; the request is then
 * recorded (AppReviewRequestWriter). A refused request is logged and nothing is recorded.
 */
class LaunchReviewFlowListener(
    private val command: RequestAppReviewCommand,
    private val activity: FragmentActivity
) : OnCompleteListener<ReviewInfo> {

    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            command.reviewManager.launchReviewFlow(activity, task.result).addOnCompleteListener(AppReviewRequestWriter(command))
        } else {
            GlobalContextHolder.get().logger.warn("The in-app review request was refused: ${task.exception?.message}", task.exception)
        }
    }
}
