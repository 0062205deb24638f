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
import java.io.File
import java.net.ServerSocket
import kotlin.concurrent.thread

/**
 * "LorroRen.ToggleDraftContent" from the start: the "draft-content" route link asks for a passcode,
 * which is registered with the core server stand-in and kept; the same link again clears it. While
 * the server can't be reached, or refuses a passcode that no draft carries, no passcode is kept and
 * the link asks again.
 */
@RunWith(RobolectricTestRunner::class)
class ToggleDraftContentTest {

    @Test
    fun theDraftContentLinkSetsThePasscodeAndThenClearsIt() {
        // The core server's port closes each connection at once.
        val dialog = ServerSocket(8480).use { down ->
            thread { runCatching { while (true) down.accept().close() } }
            startController("draft-content")
            val refused = waitFor(60) { ShadowDialog.getLatestDialog() as? AlertDialog }
            editText(refused.window!!.decorView)!!.setText("1234")
            refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            startController("draft-content")
            waitFor(60) { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it !== refused } }
        }
        CoreServer(8480).start().use { server ->
            server.publish("floridasupercon", 2, 1, File("src/main/content/initial-content"), draftPasscode = "1234")
            // A passcode that no draft carries is refused: none is kept, and the link asks again.
            editText(dialog.window!!.decorView)!!.setText("0000")
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitFor(60) { server.requests.firstOrNull { it == "POST /ota/floridasupercon/register" } }
            startController("draft-content")
            val again = waitFor(60) { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it !== dialog && editText(it.window!!.decorView) != null } }
            editText(again.window!!.decorView)!!.setText("1234")
            again.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

            val drafts = GlobalContextHolder.resolve<DraftContentManager>()
            waitFor(60) { drafts.passcode?.takeIf { it == "1234" } }
            assertEquals("1234", server.draftPasscodes["floridasupercon"])

            val before = ShadowDialog.getLatestDialog()
            startController("draft-content")
            waitFor(60) { if (drafts.passcode == null) true else null }
            // Leaving draft mode tells so.
            waitFor(60) { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it !== before && it.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString() == "The app shows its published content again." } }
        }
    }

    private fun editText(view: View): EditText? = view as? EditText
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { editText(group.getChildAt(it)) } }
}
