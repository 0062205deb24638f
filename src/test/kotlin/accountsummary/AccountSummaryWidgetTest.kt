package accountsummary

import account.registration.ui.RegistrationFragment
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.allevan.app.MainActivity
import com.allevan.lorroren.widgets.ui.WidgetCollectionFragment
import context.GlobalContextHolder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * From the start: Home's account summary widget shows the user icon while no account is signed in,
 * and its tap opens the button's route link (registration).
 */
@RunWith(RobolectricTestRunner::class)
class AccountSummaryWidgetTest {

    @Test
    fun homeAccountSummaryShowsNoAccountAndOpensItsRoute() {
        val onboarding = theme.ThemeStore(GlobalContextHolder.resolve<app.localstorage.ProjectLocalStorage>().projectKeys)
        GlobalContextHolder.resolve<com.allevan.lorroren.onboarding.recipe.OnboardingConfigurationStorage>().config.value!!.pages.forEach { onboarding.complete(it.id) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = waitFor { activity.find<WidgetCollectionFragment>()?.view }
        val widget = waitFor { home.views().filterIsInstance<AccountSummaryWidgetLayout>().firstOrNull()?.takeIf { it.binding.userImage.drawable != null } }
        assertFalse(widget.binding.usernameText.isShown)

        widget.performClick()
        assertNotNull(waitFor { activity.find<RegistrationFragment>() })
    }

    private fun View.views(): Sequence<View> =
        sequenceOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { group.getChildAt(it).views() } } ?: emptySequence())

    private inline fun <reified T : Fragment> FragmentActivity.find(): T? = supportFragmentManager.all().filterIsInstance<T>().firstOrNull()

    private fun androidx.fragment.app.FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private fun <T : Any> waitFor(find: () -> T?): T {
        repeat(400) {
            ShadowLooper.idleMainLooper()
            find()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("Not shown")
    }
}
