/*
 * Appends a review request, holding the app id and the current time, to the stored list once a
 * review-flow task completes.
 */
package lorroren.appreview

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.allevan.lorroren.appreview.localstorage.AppReviewRequest
import java.time.Instant
import reviewstorage.AppReviewStorage
import storagescopes.scopedStore

class AppReviewRequestWriter(private val command: RequestAppReviewCommand): OnCompleteListener<Void> {

	override fun onComplete(task: Task<Void>) {
		val store = command.settings.store
		val previousRequests = AppReviewStorage(scopedStore(store)).appReviewRequests.value

		// The new list is the old one plus one entry, so two stored requests become three.
		AppReviewStorage(scopedStore(store)).appReviewRequests.value = previousRequests.plus(AppReviewRequest(command.appIdProvider.appId(), Instant.now()))
	}
}
