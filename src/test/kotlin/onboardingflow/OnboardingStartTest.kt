package onboardingflow

import testing.waitFor
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.onboarding.AdOnboardingFragment
import app.onboarding.maincard.MainActionCardFragment
import app.tabbar.screen.TabBarFragment
import layouts.InterestsLayout
import com.allevan.app.MainActivity
import com.allevan.lorroren.rootview.RootViewStore
import com.allevan.lorroren.onboarding.maincard.MainActionCardDataActionButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The first start shows the bundled content's onboarding (a main action card, the interests
 * picker, then an ad page) before the root tab bar; once they are done, the next start goes
 * straight to the root.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingStartTest {

    @Test
    fun theBundledOnboardingShowsOnFirstStartAndNotAgain() {
        // The published root is process-wide: each start here begins without one, as a new process would.
        RootViewStore().clearCurrentRoot()
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = first.get()
        val card = waitFor { find<MainActionCardFragment>(activity.supportFragmentManager)?.takeIf { it.isResumed } }
        assertEquals("Welcome to Florida Supercon", card.binding.onboardingMainCardTitleView.text.toString())

        card.launchAction(MainActionCardDataActionButton.Action.Complete)
        waitFor { find<InterestsLayout>(activity.supportFragmentManager)?.takeIf { it.isResumed } }.finish()
        val ad = waitFor { find<AdOnboardingFragment>(activity.supportFragmentManager)?.takeIf { it.isResumed } }
        ad.closeAdOnboarding()
        waitFor { find<TabBarFragment>(activity.supportFragmentManager) }

        // The app is closed and started again, as a new process would be.
        first.pause().stop().destroy()
        RootViewStore().clearCurrentRoot()
        val second = Robolectric.buildActivity(MainActivity::class.java).setup()
        val again = second.get()
        waitFor { find<TabBarFragment>(again.supportFragmentManager) }
        assertNull(find<OnboardingPagesFragment>(again.supportFragmentManager))
        second.pause().stop().destroy()
    }

    private inline fun <reified T : Fragment> find(manager: FragmentManager): T? = find(manager, T::class.java)

    private fun <T : Fragment> find(manager: FragmentManager, type: Class<T>): T? =
        manager.fragments.firstNotNullOfOrNull { if (type.isInstance(it)) type.cast(it) else find(it.childFragmentManager, type) }
}
