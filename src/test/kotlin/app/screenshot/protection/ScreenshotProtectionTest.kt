/*
 * Resolves the initializer for the "Pelvalia.EventPass" feature, version 1, and builds its screen
 * from params that turn protection on. It adds that fragment to a bare FragmentActivity and checks
 * that the window has FLAG_SECURE. It also checks that the manifest declares the screen-capture
 * and recording permissions. Removing the fragment must clear the flag again.
 */
package app.screenshot.protection

import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import app.feature.initializer.FeatureInitializer
import app.resolve.resolveOrNull
import com.allevan.floridasupercon.R
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A screen that asks for screenshot protection (the event pass with "screenshotProtectionEnabled")
 * makes its window secure while it is shown, and lifts it when it goes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ScreenshotProtectionTest {
    @Test
    fun aProtectedScreenSecuresTheWindowWhileShown() {
        // The !! fails the test at once if no initializer is bound for this key or it builds no
        // layout.
        val initializer = GlobalContextHolder.get().resolveOrNull<FeatureInitializer>(FeatureKey("Pelvalia.EventPass", 1))!!
        val params = Json.parseToJsonElement("""{"analytics":{"screenName":"event_pass"},"screenshotProtectionEnabled":true}""")
        val fragment = initializer.createLayout(params)!!

        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set before setup runs the activity's lifecycle, so its views are created
        // with it.
        controller.get().setTheme(R.style.Theme_Kiba)
        val activity = controller.setup().get()
        // Masks the window flags down to the FLAG_SECURE bit: the flag's value while it is set, 0
        // once it is cleared.
        val secure = { activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE }

        // commitNow attaches the fragment synchronously, so the flag can be read right after.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, secure())
        // The capture and recording callbacks it registers need these declared (API 34, 35).
        assertEquals(listOf(true, true), listOf("DETECT_SCREEN_CAPTURE", "DETECT_SCREEN_RECORDING").map { "android.permission.$it" in testing.declaredPermissions() })

        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        // After a synchronous removal the secure bit must be gone.
        assertEquals(0, secure())
    }
}
