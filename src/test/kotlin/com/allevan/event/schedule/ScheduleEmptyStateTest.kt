/*
 * Opens the schedule through a deep link once onboarding is marked done, then toggles My Schedule
 * on and off and checks the empty view's visibility and title. Its own waitFor idles the
 * Robolectric main looper between polls, and find searches nested fragments for the schedule list.
 */
package com.allevan.event.schedule

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.localstorage.ProjectLocalStorage
import com.allevan.app.MainActivity
import com.allevan.event.schedule.ui.ScheduleListFragment
import com.allevan.lorroren.onboarding.recipe.OnboardingConfigurationStorage
import context.GlobalContextHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import theme.ThemeStore

/**
 * From the start: the schedule shows its first day with no empty page; My Schedule alone, with
 * nothing in it, shows the layout's empty page; leaving it hides the page again.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleEmptyStateTest {
    @Test
    fun emptyMyScheduleShowsTheEmptyPage() {
        val onboarding = ThemeStore(GlobalContextHolder.resolve<ProjectLocalStorage>().projectKeys)
        // Every page of the loaded onboarding config is completed first. config.value must already
        // be set, or the !! throws.
        GlobalContextHolder.resolve<OnboardingConfigurationStorage>().config.value!!.pages.forEach { onboarding.complete(it.id) }

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("floridasupercon://schedule"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        // A non-empty adapter shows the first day has loaded. Before that, the empty view's state
        // proves nothing.
        val screen = waitFor { find(activity.supportFragmentManager)?.takeIf { it.view != null && it.adapter.currentList.isNotEmpty() } }
        assertEquals(View.INVISIBLE, screen.emptyStateView.visibility)

        // Nothing was added to My Schedule, so showing only it leaves the list empty.
        screen.myScheduleToggle.performClick()
        waitFor { screen.emptyStateView.takeIf { it.visibility == View.VISIBLE } }
        assertEquals("Nothing scheduled", screen.emptyStateView.title.text.toString())

        screen.myScheduleToggle.performClick()
        waitFor { screen.emptyStateView.takeIf { it.visibility == View.INVISIBLE && screen.adapter.currentList.isNotEmpty() } }
    }

    /**
     * Searches depth first: each fragment is returned if it is the schedule list, otherwise its
     * child fragments are searched.
     */
    private fun find(manager: FragmentManager): ScheduleListFragment? = manager.fragments.firstNotNullOfOrNull { fragment: Fragment ->
        fragment as? ScheduleListFragment ?: find(fragment.childFragmentManager)
    }

    private fun <T : Any> waitFor(find: () -> T?): T {
        repeat(400) {
            // Runs queued main-thread work before each check, so posted view updates land. 400
            // rounds of 50 ms give roughly 20 seconds.
            ShadowLooper.idleMainLooper()
            find()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("Not shown")
    }
}
