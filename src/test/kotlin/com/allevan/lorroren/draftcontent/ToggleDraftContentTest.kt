package com.allevan.lorroren.draftcontent

import testing.startController
import testing.waitFor
import allevan.draftcontent.DraftContentManager
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import context.GlobalContextHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import servers.core.CoreServer

/**
 * "LorroRen.ToggleDraftContent" from the start: the "draft-content" route link asks for a passcode,
 * which is registered with the core server stand-in and kept; the same link again clears it.
 */
@RunWith(RobolectricTestRunner::class)
class ToggleDraftContentTest {

    @Test
    fun theDraftContentLinkSetsThePasscodeAndThenClearsIt() {
        CoreServer(8480).start().use { server ->
            startController("draft-content")

            val dialog = waitFor(60) { ShadowDialog.getLatestDialog() as? AlertDialog }
            editText(dialog.window!!.decorView)!!.setText("1234")
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

            val drafts = GlobalContextHolder.resolve<DraftContentManager>()
            waitFor(60) { drafts.passcode?.takeIf { it == "1234" } }
            assertEquals("1234", server.draftPasscodes["floridasupercon"])

            startController("draft-content")
            waitFor(60) { if (drafts.passcode == null) true else null }
        }
    }

    private fun editText(view: View): EditText? = view as? EditText
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { editText(group.getChildAt(it)) } }
}
