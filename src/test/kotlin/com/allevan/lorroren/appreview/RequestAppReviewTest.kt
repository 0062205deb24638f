package com.allevan.lorroren.appreview

import testing.startController
import testing.completeOnboarding
import testing.waitFor
import app.conditions2.ConditionEvaluator
import app.localstorage.ProjectLocalStorage
import com.allevan.lorroren.appreview.conditions.CanRequestAppReviewCondition
import context.GlobalContextHolder
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import reviewstorage.AppReviewStorage
import storagescopes.scopedStore

/**
 * "LorroRen.RequestAppReview" from the start: the "app-review" route link runs the command on the
 * shown screen, which asks the Play review library (no Play Store here) for the review flow; a request that goes through is
 * recorded, and the "can request" condition then says no for this app version.
 */
@RunWith(RobolectricTestRunner::class)
class RequestAppReviewTest {

    @Test
    fun theReviewRequestRunsAndARecordedRequestClosesTheCondition() {
        completeOnboarding()
        val condition = GlobalContextHolder.get().resolve(ConditionEvaluator::class, CanRequestAppReviewCondition.CONDITION_KEY)
        assertTrue(condition.check(JsonObject(emptyMap())))

        // The bundled links recipe's "app-review" route runs the command, as a Home link tap does.
        startController("app-review")

        val requests = AppReviewStorage(scopedStore(GlobalContextHolder.resolve<ProjectLocalStorage>().store)).appReviewRequests
        val recorded = waitFor(30) {
            requests.value.takeIf { it.isNotEmpty() }?.let { true }
                ?: ShadowLog.getLogs().firstOrNull { it.msg.orEmpty().contains("in-app review request was refused") }?.let { false }
        }
        assertEquals(recorded, !condition.check(JsonObject(emptyMap())))
        // A request recorded under this app version (the refused one records none) closes it.
        requests.value = listOf(com.allevan.lorroren.appreview.localstorage.AppReviewRequest(GlobalContextHolder.resolve<app.config.AppConfigRepository>().libraryVersion(), java.time.Instant.now()))
        assertEquals(false, condition.check(JsonObject(emptyMap())))
    }
}
