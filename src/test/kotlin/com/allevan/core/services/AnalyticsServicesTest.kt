package com.allevan.core.services

import testing.waitFor
import analytics.track
import android.database.sqlite.SQLiteDatabase
import app.location.RestrictedAreaProvider
import app.navigation2.ScreenDestination
import com.allevan.app.MainActivity
import context.GlobalContextHolder
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import screens.Screen
import servers.iplocation.IPLocationServer

/**
 * The services from the start: the bundled IPLocation recipe points the app at the IP-location
 * stand-in (port 8481); once the location is known, the service manager starts the analytics
 * providers that the Services recipe enables, and a screen view reaches Firebase analytics and
 * Mixpanel.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsServicesTest {

    @Test
    fun aScreenViewReachesFirebaseAnalyticsOnceTheServicesStart() {
        IPLocationServer(8481).start().use {
            Robolectric.buildActivity(MainActivity::class.java).setup()
            waitFor(30) { (GlobalContextHolder.resolve<RestrictedAreaProvider>().getRestrictedAreas().replayCache.lastOrNull() == true).takeIf { it } }

            waitFor(30) {
                GlobalContextHolder.get().track(ScreenDestination(Screen("Home", "home"), emptyMap()))
                ShadowLog.getLogsForTag("FirebaseAnalytics").firstOrNull { it.msg.contains("screen_name=Home") }
            }
            // Mixpanel (mixpanel-android) keeps the events it is given in its database until it sends them.
            waitFor(30) {
                GlobalContextHolder.get().track(ScreenDestination(Screen("Home", "home"), emptyMap()))
                mixpanelEvents().firstOrNull { it.contains("Home") }
            }
        }
    }

    private fun mixpanelEvents(): List<String> {
        val file = RuntimeEnvironment.getApplication().getDatabasePath("mixpanel").takeIf { it.exists() } ?: return emptyList()
        // The table is made by Mixpanel's worker thread, possibly after the database file.
        return runCatching {
            SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                db.rawQuery("SELECT data FROM events", null).use { rows -> generateSequence { if (rows.moveToNext()) rows.getString(0) else null }.toList() }
            }
        }.getOrDefault(emptyList())
    }
}
