package com.allevan.pelvalia.logout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.feature.initializer.FeatureInitializer
import app.layout.LayoutDataCache
import app.localstorage.ProjectLocalStorage
import app.logout.LogoutEvent
import app.logout.LogoutViewModel
import app.registry.BindingScope
import app.resolve.resolveOrNull
import app.storage.pelvaliaStorage
import app.ui.ViewModelFactory
import color.repository.ColorProvider
import com.allevan.lorroren.color.Color
import com.allevan.lorroren.color.DefaultColors
import com.allevan.lorroren.color.OverrideStatusBar
import com.allevan.floridasupercon.R
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import context.GlobalContextHolder
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import scope.Toolkit

/**
 * "Pelvalia.Logout" as the started application registers it: the feature builds the logout
 * screen, and its logout steps forget the stored registration.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LogoutFeatureTest {
    @Test
    fun loggingOutForgetsTheRegistration() {
        val context = GlobalContextHolder.get()
        // The colours and the layout-data cache come with the root bindings and the loaded content;
        // they are added here while those are absent.
        val colors = context.resolveOrNull<ColorProvider>()
        if (colors == null || runCatching { colors.getColors() }.isFailure) {
            (context as Toolkit).registry.bind(ColorProvider::class, BindingScope.SINGLETON, Unit) { PlainColors }
        }
        if (context.resolveOrNull<LayoutDataCache>() == null) {
            (context as Toolkit).registry.bind(LayoutDataCache::class, BindingScope.SINGLETON, Unit) { LayoutDataCache() }
        }
        val storage = GlobalContextHolder.resolve<ProjectLocalStorage>().pelvaliaStorage()
        storage.isRegistered.set(true)
        storage.qrCode.set("ATT-1234")

        val initializer = context.resolveOrNull<FeatureInitializer>(FeatureKey("Pelvalia.Logout", 1))
        assertNotNull(initializer)
        val fragment = initializer!!.createLayout(Json.parseToJsonElement("""{"analytics":{"screenName":"logout"}}"""))!!

        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.Theme_Kiba)
        val activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // The screen's own view model, as its logout button drives it.
        val viewModel = ViewModelProvider(fragment, ViewModelFactory())[LogoutViewModel::class.java]
        runBlocking {
            viewModel.eventHandler.handle(LogoutEvent.Begin)
            viewModel.accountLogout.logout()
            viewModel.dataCleaner.clear()
        }

        val after = GlobalContextHolder.resolve<ProjectLocalStorage>().pelvaliaStorage()
        assertEquals(false, after.isRegistered.get())
        assertNull(after.qrCode.get())
        assertTrue(viewModel.uiState.stateFlow.value.loggedOut)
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
