package firebase

import app.logging.errorWithDefaults
import context.GlobalContextHolder
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * Crash reporting from the start: KibaApplication's logger hands an error and its exception to
 * Crashlytics (the stand-in writes what it records to the log) through FirebaseLogTree.
 */
@RunWith(RobolectricTestRunner::class)
class CrashReportingTest {

    @Test
    fun anErrorWithItsExceptionReachesCrashlytics() {
        GlobalContextHolder.get().logger.errorWithDefaults("Sync failed", IllegalStateException("no network"))

        val reports = ShadowLog.getLogsForTag("FirebaseCrashlytics").map { it.msg }
        assertTrue(reports.any { it.contains("Sync failed") })
        assertTrue(reports.any { it.contains("IllegalStateException: no network") })
    }
}
