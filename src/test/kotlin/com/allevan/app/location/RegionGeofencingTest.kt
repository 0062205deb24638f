/*
 * Checks that a geofence transition, built the way it arrives from the platform, changes the
 * region condition of the started app. The test grants location permissions to the shadow
 * application. It then starts MainActivity and attaches a fragment so that the location settings
 * command has a CommandContext; the command must answer true before any transition is sent.
 * transition builds the broadcast intent, and deliverUntil resends it until the condition
 * evaluator reports the wanted state. The enter must therefore be seen before the exit is sent.
 */
package com.allevan.app.location

import android.Manifest
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.commands.CommandFilter
import app.conditions2.ConditionEvaluator
import app.context.CommandContext
import com.allevan.app.MainActivity
import com.allevan.core.location.LocationRegionCondition
import com.allevan.lorroren.commands.PresentLocationSettingsCommand
import com.google.android.gms.location.Geofence
import context.GlobalContextHolder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The started app with the bundled location recipe (region 1): the location settings command
 * grants location, and a geofence transition into region 1, delivered as Play services delivers
 * it, turns "Core.Location.Region" on for it; leaving turns it off.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class RegionGeofencingTest {

    private fun json(text: String) = Json.parseToJsonElement(text)

    private fun transition(type: Int): Intent {
        // The request id "1" is what ties this geofence to region 1 in the params checked below.
        val geofence = Geofence.Builder().setRequestId("1").setCircularRegion(25.79, -80.12, 500f)
            .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(type).build()
        // The geofence is written to a parcel and its marshalled bytes go into a one-element list
        // extra; the parcel is recycled once the bytes are taken.
        val parcel = Parcel.obtain()
        (geofence as Parcelable).writeToParcel(parcel, 0)
        val bytes = parcel.marshall().also { parcel.recycle() }
        return Intent(GeofenceBroadcastReceiver.ACTION_GEOFENCE_EVENT)
            .setClass(RuntimeEnvironment.getApplication(), GeofenceBroadcastReceiver::class.java)
            .putExtra("com.google.android.location.intent.extra.transition", type)
            .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(bytes))
    }

    /**
     * Resends the same broadcast up to 800 times, with the main looper idled and 25 ms slept each
     * round, about 20 seconds in all, because the condition may change only after later work. It
     * returns as soon as done is true and otherwise fails with an AssertionError.
     */
    private fun deliverUntil(intent: Intent, done: () -> Boolean) {
        repeat(800) {
            RuntimeEnvironment.getApplication().sendBroadcast(intent)
            ShadowLooper.idleMainLooper()
            Thread.sleep(25)
            if (done()) return
        }
        throw AssertionError("The transition did not change the condition")
    }

    @Test
    fun enteringTheRegionTurnsTheRegionConditionOn() {
        val application = RuntimeEnvironment.getApplication()
        // Granted on the shadow application before the activity starts.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A fragment with no view, added with commitNow so it is attached at once, serves only as
        // the command's context.
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "cause").commitNow()

        val command = GlobalContextHolder.resolve<CommandFilter>(PresentLocationSettingsCommand.key)
        val granted = runBlocking {
            withTimeout(20000) { command.matches(json("""{"androidRequest": "whenInUse"}"""), CommandContext(fragment)).first() }
        }
        assertTrue(granted)

        val region = GlobalContextHolder.resolve<ConditionEvaluator>(LocationRegionCondition.regionKey)
        val inside = json("""{"region": 1, "inside": true}""")
        // Region 1 starts outside, so a later pass shows that the enter broadcast changed it.
        assertFalse(region.check(inside))

        deliverUntil(transition(Geofence.GEOFENCE_TRANSITION_ENTER)) { region.check(inside) }
        // Exit is sent only after enter has been seen, so it tests leaving from inside.
        deliverUntil(transition(Geofence.GEOFENCE_TRANSITION_EXIT)) { !region.check(inside) }
    }
}
