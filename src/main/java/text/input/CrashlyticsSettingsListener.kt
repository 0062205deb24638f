/*
 * Serves as both a settings listener and a failure listener. On failure, the exception is passed
 * to d2_2.d together with a fixed tag and message.
 */
package text.input

import io.sentry.android.core.d2_2
import io.sentry.protocol.t_2
import io.sentry.t0_2
import io.sentry.v3_2
import tasks.FailureListener

class CrashlyticsSettingsListener : SettingsListener, v3_2, FailureListener {
    override fun b(options: t0_2) {
        options.v(t_2.b)
    }

    override fun onError(exception: Exception) {
        d2_2.d("FirebaseCrashlytics", "Error fetching settings.", exception)
    }
}
