package com.allevan.pelvalia.eventpass

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.feature.initializer.FeatureInitializer
import app.layout.LayoutDataCache
import app.localstorage.ProjectLocalStorage
import app.registry.BindingScope
import scope.Toolkit
import app.resolve.resolveOrNull
import app.storage.pelvaliaStorage
import color.repository.ColorProvider
import com.allevan.floridasupercon.R
import com.allevan.lorroren.color.Color
import com.allevan.lorroren.color.DefaultColors
import com.allevan.lorroren.color.OverrideStatusBar
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.pelvalia.localstorage.PelvaliaState
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * "Pelvalia.EventPass" as the started application registers it: the feature builds the pass
 * screen, which shows the code stored at registration and the attendee's first name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class EventPassFeatureTest {
    @Test
    fun theEventPassShowsTheStoredCodeAndFirstName() {
        val context = GlobalContextHolder.get()
        // The colours and the layout-data cache come with the root bindings and the loaded content;
        // they are added here while those are absent.
        val registry = (context as Toolkit).registry
        val colors = context.resolveOrNull<ColorProvider>()
        if (colors == null || runCatching { colors.getColors() }.isFailure) {
            registry.bind(ColorProvider::class, BindingScope.SINGLETON, Unit) { PlainColors }
        }
        if (context.resolveOrNull<LayoutDataCache>() == null) {
            registry.bind(LayoutDataCache::class, BindingScope.SINGLETON, Unit) { LayoutDataCache() }
        }
        val storage = GlobalContextHolder.resolve<ProjectLocalStorage>().pelvaliaStorage()
        storage.qrCode.set("ATT-1234")
        storage.state.set(PelvaliaState(attendee = PelvaliaState.Attendee(firstName = "Ada")))

        val initializer = context.resolveOrNull<FeatureInitializer>(FeatureKey("Pelvalia.EventPass", 1))
        assertNotNull(initializer)
        val params = Json.parseToJsonElement("""{"analytics":{"screenName":"event_pass"}}""")
        val fragment = initializer!!.createLayout(params)!!

        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.Theme_Kiba)
        val activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val root = fragment.requireView()
        val code = root.findViewById<View>(R.id.qrCodeTextValue) as TextView
        val firstName = root.findViewById<View>(R.id.userFirstNameTextValue) as TextView
        val deadline = System.currentTimeMillis() + 5000
        while (code.text.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals("ATT-1234", code.text.toString())
        assertEquals("Ada", firstName.text.toString())
        assertEquals(View.VISIBLE, firstName.visibility)
    }

    /** Black on white, with no configured overrides. */
    private object PlainColors : ColorProvider {
        private val black = Color(0xFF000000.toInt(), null)
        private val white = Color(0xFFFFFFFF.toInt(), null)
        override fun getColors() = DefaultColors(
            DefaultColors.Root(white), DefaultColors.Screen(white), DefaultColors.TopBar(white, black),
            DefaultColors.StatusBar(DefaultColors.StatusBar.Style.LIGHT, DefaultColors.StatusBar.Style.DARK),
            DefaultColors.Content(black, black, black, white), DefaultColors.Accent(black, black, black),
        )
        override fun getStatusBar(styleKeys: ArrayList<String>): OverrideStatusBar? = null
        override fun getColor(levels: List<String>): Int? = null
    }
}
