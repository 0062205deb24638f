package com.allevan.pelvalia.account

import account.registration.ui.RegistrationFragment
import android.webkit.CookieManager
import app.conditions2.ConditionEvaluator
import app.localstorage.ProjectLocalStorage
import app.resolve.resolveOrNull
import app.storage.pelvaliaStorage
import com.allevan.core.conditions.ConditionInfo
import context.GlobalContextHolder
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.core.CoreServer
import servers.pelvalia.PelvaliaServer

/**
 * "Pelvalia.Registration" from its key: the screen loads the stand-in's registration page with the
 * device session cookie; the page's answer, handed to the app's bridge, registers the device, the
 * attendee is fetched with the stored token, and the registered condition turns true.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class RegistrationFeatureTest {
    @Test
    // The content server stand-in answers the network probe: the attendee is fetched only online.
    fun aUserRegistersThroughTheWebPage() = CoreServer(8480).start().use { PelvaliaServer().start().use { server ->
        server.configure()
        val registered = GlobalContextHolder.get().resolveOrNull<ConditionEvaluator>(ConditionInfo.Key("Pelvalia.Registration", 1))!!
        assertTrue(!registered.check(Json.parseToJsonElement("""{"isRegistered":true}""")))

        val fragment = openFeature("Pelvalia.Registration") as RegistrationFragment
        val webView = shadowOf(fragment.binding.webView)
        assertTrue(awaitTrue { webView.lastLoadedUrl?.startsWith("${server.baseUrl}registration?brandId=kiba&eventId=supercon") == true })
        // The page shows once registration is ready, a second after the screen opens.
        assertTrue(awaitTrue { org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); fragment.binding.webView.visibility == android.view.View.VISIBLE })
        val session = CookieManager.getInstance().getCookie(webView.lastLoadedUrl).substringAfter("device_session=").substringBefore(";")

        // What the page does: post the form, hand the answer to window.PelvaliaBridge.
        val bridge = webView.getJavascriptInterface(RegistrationFragment.BRIDGE) as app.modules.RegistrationBridge
        fun submit(lastName: String) {
            val answer = (URL("${server.baseUrl}api/register").openConnection() as HttpURLConnection).run {
                requestMethod = "POST"; doOutput = true
                outputStream.write("""{"firstName":"Ada","lastName":"$lastName","email":"ada@example.com","deviceSession":"$session"}""".toByteArray())
                inputStream.readBytes().decodeToString()
            }
            bridge.postMessage("""{"type":"attendeeAuthenticated","data":$answer}""")
        }
        submit("Lovelace")

        val storage = GlobalContextHolder.resolve<ProjectLocalStorage>().pelvaliaStorage()
        assertTrue(awaitTrue { storage.state.get().attendee.email == "ada@example.com" })
        val account = server.accounts.values.single()
        assertEquals(account.qrCode, storage.qrCode.get())
        assertEquals(account.attendeeId, storage.attendeeId.get())
        assertEquals("Lovelace", storage.state.get().attendee.lastName)
        assertTrue(session in account.deviceSessions)
        assertTrue(registered.check(Json.parseToJsonElement("""{"isRegistered":true}""")))

        // Opened again on this device, the page shows the account's profile; saving it edits that account.
        assertTrue("value=\"Lovelace\"" in fetchPage(webView.lastLoadedUrl, "device_session=$session"))
        submit("King")
        assertTrue(awaitTrue { storage.state.get().attendee.lastName == "King" })
        assertEquals(account, server.accounts.values.single())
    } }
}
