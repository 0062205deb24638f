/*
 * Sends each log entry to Crashlytics as a breadcrumb, with the tag put directly before the
 * message and no separator. Any throwable is also recorded as a non-fatal exception, and priority
 * is ignored.
 */
package firebase

import app.logging.LogLevel
import app.logtree.LogTree
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Forwards log messages to Firebase.
 */
class FirebaseLogTree : LogTree() {

    override fun log(priority: LogLevel, message: String, tag: String?, throwable: Throwable?) {
        FirebaseCrashlytics.getInstance().log((tag ?: "") + message)

        if (throwable != null) {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
    }
}
