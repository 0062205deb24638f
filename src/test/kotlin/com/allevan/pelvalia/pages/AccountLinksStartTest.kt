package com.allevan.pelvalia.pages

import testing.shown
import testing.startApp
import testing.waitFor
import app.badges.BadgesLayout
import app.dialogs.RouteNavigator
import com.allevan.lorroren.rootview.RootViewStore
import context.GlobalContextHolder
import elvetix.ElvetixLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the start: the bundled links recipe's "badges" and "checkin" route links (listed on Home)
 * open the badges and check-in screens.
 */
@RunWith(RobolectricTestRunner::class)
class AccountLinksStartTest {

    @Test
    fun theHomeLinksOpenBadgesAndCheckIn() {
        val activity = startApp()
        val root = waitFor { RootViewStore.rootState.value?.takeIf { it.isResumed } }
        val navigator = GlobalContextHolder.resolve<RouteNavigator>()

        navigator.openFeatureByName(root, "badges")
        waitFor { activity.shown<BadgesLayout>() }
        navigator.openFeatureByName(root, "checkin")
        waitFor { activity.shown<ElvetixLayout>() }
    }


}
