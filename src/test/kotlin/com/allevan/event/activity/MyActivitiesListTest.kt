package com.allevan.event.activity

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.favorites.FavoritesManager
import app.favorites.ItemIdProvider
import app.localstorage.ProjectLocalStorage
import com.allevan.app.MainActivity
import com.allevan.lorroren.onboarding.recipe.OnboardingConfigurationStorage
import context.GlobalContextHolder
import listlayout.ListLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import theme.ThemeStore

/**
 * From the start: the "my-activities" route link opens "Event.ActivitiesList" version 2, which
 * lists the bundled activities that are in My Activities.
 */
@RunWith(RobolectricTestRunner::class)
class MyActivitiesListTest {
    @Test
    fun myActivitiesListsTheActivitiesAdded() {
        val onboarding = ThemeStore(GlobalContextHolder.resolve<ProjectLocalStorage>().projectKeys)
        GlobalContextHolder.resolve<OnboardingConfigurationStorage>().config.value!!.pages.forEach { onboarding.complete(it.id) }
        GlobalContextHolder.resolve<FavoritesManager<Long>>("MyActivities").addFavorite(object : ItemIdProvider<Long> { override val itemId = 3L })

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("floridasupercon://my-activities"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        val list = waitFor { find(activity.supportFragmentManager)?.takeIf { it.view != null } }
        assertEquals(listOf("Cosplay Contest"), waitFor { list.adapter.items.map { it.title }.takeIf { it.isNotEmpty() } })
    }

    private fun find(manager: FragmentManager): ListLayout? = manager.fragments.firstNotNullOfOrNull { fragment: Fragment ->
        fragment as? ListLayout ?: find(fragment.childFragmentManager)
    }

    private fun <T : Any> waitFor(find: () -> T?): T {
        repeat(400) {
            ShadowLooper.idleMainLooper()
            find()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("Not shown")
    }
}
