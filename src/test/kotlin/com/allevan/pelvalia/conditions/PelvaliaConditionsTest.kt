package com.allevan.pelvalia.conditions

import app.conditions2.ConditionEvaluator
import app.localstorage.ProjectLocalStorage
import app.resolve.resolveOrNull
import app.storage.pelvaliaStorage
import com.allevan.core.conditions.ConditionInfo
import com.allevan.pelvalia.localstorage.PelvaliaState
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The attendee conditions as the started application registers them, read against the stored
 * attendee state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PelvaliaConditionsTest {
    private fun condition(name: String) =
        GlobalContextHolder.get().resolveOrNull<ConditionEvaluator>(ConditionInfo.Key(name, 1))!!

    @Test
    fun answersAndAccessCardsDecideTheConditions() {
        GlobalContextHolder.resolve<ProjectLocalStorage>().pelvaliaStorage().state.set(
            PelvaliaState(answers = mapOf("ticket_type" to "VIP weekend"), virtualAccessCards = listOf("backstage"))
        )

        val answer = condition("Pelvalia.CustomAnswer")
        assertTrue(answer.check(Json.parseToJsonElement("""{"key":"ticket_type","value":"VIP","method":"contains"}""")))
        assertFalse(answer.check(Json.parseToJsonElement("""{"key":"ticket_type","value":"VIP"}""")))

        val card = condition("Pelvalia.VirtualAccessCard")
        assertTrue(card.check(Json.parseToJsonElement("""{"cardId":"backstage"}""")))
        assertFalse(card.check(Json.parseToJsonElement("""{"cardId":"press"}""")))
    }
}
