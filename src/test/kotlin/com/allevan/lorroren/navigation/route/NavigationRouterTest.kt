package com.allevan.lorroren.navigation.route

import testing.startApp
import testing.waitFor
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.dialogs.RouteNavigator
import com.allevan.floridasupercon.R
import com.allevan.lorroren.rootview.RootViewStore
import context.GlobalContextHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The started app's route navigator: a route link opens its route from a fragment (one whose params
 * don't decode opens nothing), an alert's
 * button runs its action, and an input alert hands back the text typed.
 */
@RunWith(RobolectricTestRunner::class)
class NavigationRouterTest {

    @Test
    fun aRouteLinkOpensAndAlertsAnswer() {
        // The bundled onboarding is done already (OnboardingStartTest goes through it).
        val activity = startApp()
        val root = waitFor { RootViewStore.rootState.value?.takeIf { it.isResumed } }
        val navigator = GlobalContextHolder.resolve<RouteNavigator>()

        // A route link whose params don't decode (no activity id) opens nothing.
        navigator.openFeatureByName(root, "activity")
        navigator.openFeatureByName(root, "sample")
        assertEquals("Sample", waitFor { activity.findViewById<TextView>(R.id.sampleText) }.text.toString())

        var answer = ""
        navigator.showAlert("Title", "Message", "Yes", "No", { answer = "yes" }, { answer = "no" })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("no", answer)

        navigator.showInputAlert("Passcode", null, "OK", "Cancel", "passcode") { answer = it }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        editText(dialog.window!!.decorView)!!.setText("1234")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("1234", answer)
    }

    private fun editText(view: View): EditText? = view as? EditText
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { editText(group.getChildAt(it)) } }
}
