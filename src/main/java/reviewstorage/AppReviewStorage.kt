/*
 * Holds one property in the "appReview" child scope of the user's storage. The request list is
 * written as JSON text and read back through the same list serializer.
 */
package reviewstorage

import app.localstorage.ChildStorageScope
import app.localstorage.LocalStorageProperty
import app.localstorage.PropertyDelegate
import app.localstorage.UserStorage
import app.localstorage.getValue
import com.allevan.lorroren.appreview.localstorage.AppReviewRequest
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/** The in-app review requests made so far (app version and time of each), in the user's storage. */
class AppReviewStorage(parent: UserStorage) : ChildStorageScope("appReview", parent) {
    /**
     * A missing key reads as an empty list, not null. Each write encodes the whole list again, so
     * adding a request means storing the full list with the new entry in it.
     */
    val appReviewRequests: LocalStorageProperty<List<AppReviewRequest>> by PropertyDelegate(
        { key, container -> { container.load(key)?.let { Json.decodeFromString(ListSerializer(AppReviewRequest.serializer()), it) } ?: emptyList<AppReviewRequest>() } },
        { key, container -> { value: List<AppReviewRequest> -> container.store(key, Json.encodeToString(ListSerializer(AppReviewRequest.serializer()), value)) } },
        emptyList<AppReviewRequest>()
    ) { _, _, new -> new }
}
