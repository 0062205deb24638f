/*
 * Seeds pelvalia storage with a registration and a QR code, and the badge cache with one earned
 * badge. It then builds the logout feature through its FeatureInitializer in a fresh
 * FragmentActivity. The test finds the Compose button by its click action in the semantics tree,
 * invokes that action, and waits on the LogoutViewModel's state until loggedOut is true. Storage
 * and the badge cache are then checked.
 */
package com.allevan.pelvalia.logout

import testing.semanticsNodes
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.badges.data.Badge
import app.badges.data.BadgeLocalDataSource
import app.feature.initializer.FeatureInitializer
import app.localstorage.ProjectLocalStorage
import app.logout.LogoutViewModel
import app.resolve.resolveOrNull
import app.storage.pelvaliaStorage
import app.ui.ViewModelFactory
import com.allevan.floridasupercon.R
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * "Pelvalia.Logout" as the started application registers it: the feature builds the logout
 * screen, and its logout steps forget the stored registration and the cached badges.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LogoutFeatureTest {
    @Test
    fun loggingOutForgetsTheRegistration() {
        val context = GlobalContextHolder.get()
        val storage = GlobalContextHolder.resolve<ProjectLocalStorage>().pelvaliaStorage()
        storage.isRegistered.set(true)
        // Both a registration flag and a code are set, so the test can show that each is cleared.
        storage.qrCode.set("ATT-1234")
        val badges = GlobalContextHolder.resolve<BadgeLocalDataSource>()
        badges.saveBadges(listOf(Badge.EarnedBadge("b1", "First visit", "First visit", null)))

        val initializer = context.resolveOrNull<FeatureInitializer>(FeatureKey("Pelvalia.Logout", 1))
        assertNotNull(initializer)
        val fragment = initializer!!.createLayout(Json.parseToJsonElement("""{"analytics":{"screenName":"logout"}}"""))!!

        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.Theme_Kiba)
        val activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // The screen's own view model, driven by its logout button.
        val viewModel = ViewModelProvider(fragment, ViewModelFactory())[LogoutViewModel::class.java]
        // The first semantics node that carries an OnClick action is taken as the logout button.
        val button = (fragment as app.screen.cards.LogoutFragment).binding.composeView
            .semanticsNodes().first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        // Invoking the node's action runs the click handler directly, as a tap would.
        button.config[SemanticsActions.OnClick].action!!()
        // takeIf gives null while loggedOut is false and true once it is set.
        testing.waitFor { viewModel.uiState.stateFlow.value.loggedOut.takeIf { it } }

        // Storage is resolved again after logout, so the assertions read what the global context
        // holds now rather than the object captured before the click.
        val after = GlobalContextHolder.resolve<ProjectLocalStorage>().pelvaliaStorage()
        assertEquals(false, after.isRegistered.get())
        assertNull(after.qrCode.get())
        // The attendee's cached badges go too: the badges screen shows no one's badges.
        assertEquals(emptyList<Badge>(), badges.getBadges())
        // The view model's own flag must agree with the cleared storage.
        assertTrue(viewModel.uiState.stateFlow.value.loggedOut)
    }
}
