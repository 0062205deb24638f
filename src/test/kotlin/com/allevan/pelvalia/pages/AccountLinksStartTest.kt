package com.allevan.pelvalia.pages

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.badges.BadgesLayout
import app.dialogs.RouteNavigator
import com.allevan.app.MainActivity
import com.allevan.lorroren.rootview.RootViewStore
import context.GlobalContextHolder
import elvetix.ElvetixLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * From the start: the bundled links recipe's "badges" and "checkin" route links (listed on Home)
 * open the badges and check-in screens.
 */
@RunWith(RobolectricTestRunner::class)
class AccountLinksStartTest {

    @Test
    fun theHomeLinksOpenBadgesAndCheckIn() {
        val onboarding = theme.ThemeStore(GlobalContextHolder.resolve<app.localstorage.ProjectLocalStorage>().projectKeys)
        GlobalContextHolder.resolve<com.allevan.lorroren.onboarding.recipe.OnboardingConfigurationStorage>().config.value!!.pages.forEach { onboarding.complete(it.id) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = waitFor { RootViewStore.rootState.value?.takeIf { it.isResumed } }
        val navigator = GlobalContextHolder.resolve<RouteNavigator>()

        navigator.openFeatureByName(root, "badges")
        waitFor { activity.find<BadgesLayout>() }
        navigator.openFeatureByName(root, "checkin")
        waitFor { activity.find<ElvetixLayout>() }
    }

    private inline fun <reified T : Fragment> FragmentActivity.find(): T? = supportFragmentManager.all().filterIsInstance<T>().firstOrNull()

    private fun androidx.fragment.app.FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private fun <T : Any> waitFor(find: () -> T?): T {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            find()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("Not shown")
    }
}
