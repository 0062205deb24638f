package com.allevan.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import context.GlobalContextHolder
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import secrets.Secrets
import servers.core.CoreServer
import servers.inbox.InboxServer
import servers.indoor.IndoorServer
import servers.iplocation.IPLocationServer
import servers.pelvalia.PelvaliaServer
import servers.ticketing.TicketingServer

/**
 * Starts the app as a device would: Robolectric creates KibaApplication from the manifest, then
 * MainActivity, with the servers' stand-ins on the ports that the bundled content names. Prints
 * every text on screen and saves the window as target/screenshot.png.
 *
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dlink=floridasupercon://<route link>]
 *
 * With -Dlink, MainActivity starts with that ACTION_VIEW intent, as the system starts it for a
 * deep link.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val servers = standIns()
        val intent = System.getProperty("link")?.takeIf { it.isNotEmpty() }?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The root screen and a deep link's route are shown on the main looper, some after work in
        // the background.
        repeat(40) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }

        val decor = activity.window.decorView
        println("Texts on screen:")
        printTexts(decor)

        val width = decor.width.takeIf { it > 0 } ?: 1080
        val height = decor.height.takeIf { it > 0 } ?: 2340
        if (decor.width == 0) {
            decor.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            )
            decor.layout(0, 0, width, height)
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File("target/screenshot.png")
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
        servers.forEach { it.close() }
    }

    private fun standIns(): List<AutoCloseable> {
        val secrets = GlobalContextHolder.resolve<Secrets>().secrets
        return listOf(
            CoreServer(8480).start(), IPLocationServer(8481).start(), PelvaliaServer(8790).start(),
            TicketingServer(secrets.getValue("calrerelApi"), 8791).start(),
            InboxServer(secrets.getValue("notificationInboxApi"), 8086).start(),
            IndoorServer("conventioncenter", File("stubs/servers/indoor/venue"), 8792).start(),
        )
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is ComposeView -> {
                val root = view.getChildAt(0) as? ViewRootForTest
                if (root != null) printSemantics(root.semanticsOwner.unmergedRootSemanticsNode)
            }
            is TextView -> if (view.text.isNotEmpty()) println(view.text)
        }
        if (view is ViewGroup && view !is ComposeView) {
            for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
        }
    }

    private fun printSemantics(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
        node.children.forEach { printSemantics(it) }
    }
}
