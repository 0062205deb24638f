package com.allevan.pelvalia.account

import account.registration.ui.RegistrationFragment
import android.webkit.CookieManager
import app.commands.CommandFilter
import app.context.CommandContext
import app.localstorage.ProjectLocalStorage
import app.resolve.resolveOrNull
import app.storage.pelvaliaStorage
import com.allevan.lorroren.commands.system.CommandInfo
import context.GlobalContextHolder
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.pelvalia.PelvaliaServer

/**
 * "Pelvalia.DeviceLinking" while the registration screen shows: the screen loads the linking page,
 * and the code typed there links this device to the account made on another device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DeviceLinkingCommandTest {
    private fun post(url: String, body: String) = URL(url).openConnection().run {
        doOutput = true
        getOutputStream().write(body.toByteArray())
        getInputStream().readBytes().decodeToString()
    }

    @Test
    fun theLinkingCodeLinksThisDeviceToTheAccount() = PelvaliaServer().start().use { server ->
        server.configure()
        post("${server.baseUrl}api/register", """{"firstName":"Ada","email":"ada@example.com"}""")
        val account = server.accounts.values.single()
        val code = server.newLinkCode(account.attendeeId)

        val fragment = openFeature("Pelvalia.Registration") as RegistrationFragment
        val webView = shadowOf(fragment.binding.webView)
        assertTrue(awaitTrue { webView.lastLoadedUrl?.contains("/registration?") == true })
        val command = GlobalContextHolder.get().resolveOrNull<CommandFilter>(CommandInfo.Key("Pelvalia.DeviceLinking"))!!
        assertTrue(runBlocking { command.matches(Json.parseToJsonElement("""{"url":"${server.baseUrl}link"}"""), CommandContext(fragment)).first() })
        assertTrue(awaitTrue { webView.lastLoadedUrl?.startsWith("${server.baseUrl}link?") == true })

        val session = CookieManager.getInstance().getCookie(webView.lastLoadedUrl).substringAfter("device_session=").substringBefore(";")
        val answer = post("${server.baseUrl}api/link", """{"code":"$code","deviceSession":"$session"}""")
        (webView.getJavascriptInterface(RegistrationFragment.BRIDGE) as app.modules.RegistrationBridge)
            .postMessage("""{"type":"attendeeAuthenticated","data":$answer}""")

        val storage = GlobalContextHolder.resolve<ProjectLocalStorage>().pelvaliaStorage()
        assertTrue(awaitTrue { storage.isRegistered.get() })
        assertEquals(account.attendeeId, storage.attendeeId.get())
        assertEquals(account.authToken, storage.authToken.get())
        assertTrue(session in account.deviceSessions)
    }
}
