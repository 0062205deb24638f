package com.allevan.lorroren.commands

import android.content.Intent
import android.net.Uri
import app.localstorage.ProjectLocalStorage
import com.allevan.app.MainActivity
import com.allevan.lorroren.onboarding.recipe.OnboardingConfigurationStorage
import context.GlobalContextHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import theme.ThemeStore

/**
 * "LorroRen.PresentAppStore" from the start: the "app-store" route link runs the command on the
 * shown screen, which opens this app's store page.
 */
@RunWith(RobolectricTestRunner::class)
class PresentAppStoreCommandTest {

    @Test
    fun theAppStoreRouteOpensThisAppsStorePage() {
        val onboarding = ThemeStore(GlobalContextHolder.resolve<ProjectLocalStorage>().projectKeys)
        GlobalContextHolder.resolve<OnboardingConfigurationStorage>().config.value!!.pages.forEach { onboarding.complete(it.id) }

        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("floridasupercon://app-store"))).setup()

        val application = shadowOf(RuntimeEnvironment.getApplication())
        repeat(1200) {
            ShadowLooper.idleMainLooper()
            generateSequence { application.nextStartedActivity }.firstOrNull { it.data?.scheme == "market" }?.let {
                assertEquals(Intent.ACTION_VIEW, it.action)
                assertEquals("market://details?id=com.allevan.floridasupercon", it.dataString)
                return
            }
            Thread.sleep(25)
        }
        throw AssertionError("No store page was opened")
    }
}
