package com.allevan.lorroren.appreview

import android.content.Intent
import android.net.Uri
import app.conditions2.ConditionEvaluator
import app.localstorage.ProjectLocalStorage
import com.allevan.app.MainActivity
import com.allevan.lorroren.appreview.conditions.CanRequestAppReviewCondition
import com.allevan.lorroren.onboarding.recipe.OnboardingConfigurationStorage
import context.GlobalContextHolder
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import reviewstorage.AppReviewStorage
import storagescopes.scopedStore
import theme.ThemeStore

/**
 * "LorroRen.RequestAppReview" from the start: the "app-review" route link runs the command on the
 * shown screen, which asks the Play review library (no Play Store here) for the review flow; a request that goes through is
 * recorded, and the "can request" condition then says no for this app version.
 */
@RunWith(RobolectricTestRunner::class)
class RequestAppReviewTest {

    @Test
    fun theReviewRequestRunsAndARecordedRequestClosesTheCondition() {
        val onboarding = ThemeStore(GlobalContextHolder.resolve<ProjectLocalStorage>().projectKeys)
        GlobalContextHolder.resolve<OnboardingConfigurationStorage>().config.value!!.pages.forEach { onboarding.complete(it.id) }
        val condition = GlobalContextHolder.get().resolve(ConditionEvaluator::class, CanRequestAppReviewCondition.CONDITION_KEY)
        assertTrue(condition.check(JsonObject(emptyMap())))

        // The bundled links recipe's "app-review" route runs the command, as a Home link tap does.
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("floridasupercon://app-review"))).setup()

        val requests = AppReviewStorage(scopedStore(GlobalContextHolder.resolve<ProjectLocalStorage>().store)).appReviewRequests
        val recorded = waitFor {
            requests.value.takeIf { it.isNotEmpty() }?.let { true }
                ?: ShadowLog.getLogs().firstOrNull { it.msg.orEmpty().contains("in-app review request was refused") }?.let { false }
        }
        assertEquals(recorded, !condition.check(JsonObject(emptyMap())))
    }

    private fun <T : Any> waitFor(find: () -> T?): T {
        repeat(1200) {
            ShadowLooper.idleMainLooper()
            find()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("Not reached")
    }
}
