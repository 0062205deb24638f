package com.allevan.pelvalia.conditions

import app.conditions2.ConditionEvaluator
import app.resolve.resolveOrNull
import com.allevan.core.conditions.ConditionInfo
import com.allevan.pelvalia.account.configure
import context.GlobalContextHolder
import java.net.URL
import kotlinx.coroutines.runBlocking
import manager.RegistrationManager
import kotlinx.serialization.json.Json
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.core.CoreServer
import servers.pelvalia.PelvaliaServer

/**
 * The attendee conditions as the started application registers them, read against the attendee
 * that registers at the stand-in (an answer of the form) and is given an access card there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PelvaliaConditionsTest {
    private fun condition(name: String) =
        GlobalContextHolder.get().resolveOrNull<ConditionEvaluator>(ConditionInfo.Key(name, 1))!!

    @Test
    // The content server stand-in answers the network probe: the attendee is fetched only online.
    fun answersAndAccessCardsDecideTheConditions() = CoreServer(8480).start().use { PelvaliaServer().start().use { server ->
        server.configure()
        val registration = URL("${server.baseUrl}api/register").openConnection().run {
            doOutput = true
            getOutputStream().write("""{"firstName":"Ada","lastName":"Lovelace","email":"ada@example.com","ticket_type":"VIP weekend"}""".toByteArray())
            getInputStream().readBytes().decodeToString()
        }
        server.grantCard(server.accounts.keys.single(), "backstage")
        assertTrue(runBlocking { GlobalContextHolder.resolve<RegistrationManager>().complete("""{"type":"attendeeAuthenticated","data":$registration}""") })

        val answer = condition("Pelvalia.CustomAnswer")
        assertTrue(answer.check(Json.parseToJsonElement("""{"key":"ticket_type","value":"VIP","method":"contains"}""")))
        assertFalse(answer.check(Json.parseToJsonElement("""{"key":"ticket_type","value":"VIP"}""")))

        val card = condition("Pelvalia.VirtualAccessCard")
        assertTrue(card.check(Json.parseToJsonElement("""{"cardId":"backstage"}""")))
        assertFalse(card.check(Json.parseToJsonElement("""{"cardId":"press"}""")))
    } }
}
