package accountsummary

import testing.shown
import testing.fragments
import testing.startApp
import testing.waitFor
import account.registration.ui.RegistrationFragment
import android.view.View
import android.view.ViewGroup
import app.account.UnregisteredAccountWidget
import com.allevan.lorroren.widgets.ui.WidgetCollectionFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import app.localstorage.ProjectLocalStorage
import app.storage.pelvaliaStorage
import com.allevan.pelvalia.localstorage.PelvaliaState
import context.GlobalContextHolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the start: Home's account summary widget shows the user icon while no account is signed in,
 * and its tap opens the button's route link (registration); so does the unregistered account
 * widget's button, shown only while no attendee is registered. A signed-in attendee's missing
 * names and email show nothing.
 */
@RunWith(RobolectricTestRunner::class)
class AccountSummaryWidgetTest {

    @Test
    fun homeAccountWidgetsOpenTheirRoutes() {
        val activity = startApp()
        val home = waitFor { activity.shown<WidgetCollectionFragment>()?.view }
        val widget = waitFor { home.views().filterIsInstance<AccountSummaryWidgetLayout>().firstOrNull()?.takeIf { it.binding.userImage.drawable != null } }
        assertFalse(widget.binding.usernameText.isShown)
        val unregistered = waitFor { home.views().filterIsInstance<UnregisteredAccountWidget>().firstOrNull() }
        assertEquals("Register to keep your favourites and tickets", unregistered.binding.description.text.toString())
        // Only while no attendee is registered (its Pelvalia.Registration condition)
        val registered = GlobalContextHolder.resolve<ProjectLocalStorage>().pelvaliaStorage().isRegistered
        registered.set(true)
        waitFor { home.views().none { it is UnregisteredAccountWidget }.takeIf { it } }
        registered.set(false)
        val shownAgain = waitFor { home.views().filterIsInstance<UnregisteredAccountWidget>().firstOrNull() }

        // An attendee with the first name alone (what a completed registration stores) shows just that name
        val state = GlobalContextHolder.resolve<ProjectLocalStorage>().pelvaliaStorage().state
        state.set(state.get().copy(attendee = PelvaliaState.Attendee(firstName = "Ada")))
        val named = waitFor { home.views().filterIsInstance<AccountSummaryWidgetLayout>().firstOrNull()?.takeIf { it.binding.usernameText.text.isNotEmpty() } }
        assertEquals(listOf("Ada", "", "A"), listOf(named.binding.usernameText, named.binding.emailText, named.binding.initialsText).map { it.text.toString() })

        // Each tap opens the button's route link: registration
        widget.performClick()
        val registration = waitFor { activity.shown<RegistrationFragment>() }
        shownAgain.binding.button.performClick()
        assertNotNull(waitFor { activity.fragments().filterIsInstance<RegistrationFragment>().firstOrNull { it !== registration } })
    }

    private fun View.views(): Sequence<View> =
        sequenceOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { group.getChildAt(it).views() } } ?: emptySequence())



}
