package com.allevan.lorroren.draftcontent

import allevan.draftcontent.DraftContentManager
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.localstorage.ProjectLocalStorage
import com.allevan.app.MainActivity
import com.allevan.lorroren.onboarding.recipe.OnboardingConfigurationStorage
import context.GlobalContextHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import servers.core.CoreServer
import theme.ThemeStore

/**
 * "LorroRen.ToggleDraftContent" from the start: the "draft-content" route link asks for a passcode,
 * which is registered with the core server stand-in and kept; the same link again clears it.
 */
@RunWith(RobolectricTestRunner::class)
class ToggleDraftContentTest {

    @Test
    fun theDraftContentLinkSetsThePasscodeAndThenClearsIt() {
        CoreServer(8480).start().use { server ->
            val onboarding = ThemeStore(GlobalContextHolder.resolve<ProjectLocalStorage>().projectKeys)
            GlobalContextHolder.resolve<OnboardingConfigurationStorage>().config.value!!.pages.forEach { onboarding.complete(it.id) }
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("floridasupercon://draft-content"))
            Robolectric.buildActivity(MainActivity::class.java, link).setup()

            val dialog = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
            editText(dialog.window!!.decorView)!!.setText("1234")
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

            val drafts = GlobalContextHolder.resolve<DraftContentManager>()
            waitFor { drafts.passcode?.takeIf { it == "1234" } }
            assertEquals("1234", server.draftPasscodes["floridasupercon"])

            Robolectric.buildActivity(MainActivity::class.java, link).setup()
            waitFor { if (drafts.passcode == null) true else null }
        }
    }

    private fun editText(view: View): EditText? = view as? EditText
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { editText(group.getChildAt(it)) } }

    private fun <T : Any> waitFor(find: () -> T?): T {
        repeat(2400) {
            ShadowLooper.idleMainLooper()
            find()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("Not reached")
    }
}
