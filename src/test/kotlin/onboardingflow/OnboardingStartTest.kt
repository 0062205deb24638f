package onboardingflow

import testing.semanticsNodes
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.sp
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import com.allevan.floridasupercon.R
import testing.shown
import testing.trackedEvents
import testing.waitFor
import app.onboarding.AdOnboardingFragment
import app.onboarding.maincard.MainActionCardFragment
import app.tabbar.screen.TabBarFragment
import layouts.InterestsLayout
import com.allevan.lorroren.fullscreenmedia.FullScreenMediaFeature
import app.fullscreenmedia.FullScreenMediaFragment
import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import kotlinx.serialization.json.Json
import com.allevan.app.MainActivity
import com.allevan.lorroren.rootview.RootViewStore
import com.allevan.lorroren.onboarding.maincard.MainActionCardDataActionButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import app.navigation2.ScreenDestination
import screens.Screen

/**
 * The first start shows the bundled content's onboarding (a main action card, the interests
 * picker, then an ad page) before the root tab bar; once they are done, the next start goes
 * straight to the root. A recreated onboarding shows its page again and goes on; a page's present
 * button shows its feature over the root.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingStartTest {

    @Test
    fun theBundledOnboardingShowsOnFirstStartAndNotAgain() {
        // The published root is process-wide: each start here begins without one, as a new process would.
        RootViewStore().clearCurrentRoot()
        val tracked = trackedEvents()
        // Started by a deep link: its route opens over the onboarding, and back goes to the onboarding's page.
        val first = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("floridasupercon://media"))).setup()
        val activity = first.get()
        waitFor { activity.findViewById<View>(R.id.imageFullScreen) }
        activity.onBackPressedDispatcher.onBackPressed()
        val card = waitFor { activity.shown<MainActionCardFragment>()?.takeIf { it.isResumed } }
        assertEquals("Welcome to Florida Supercon", card.binding.onboardingMainCardTitleView.text.toString())
        // The skip label is in the headlineL style.
        val skip = waitFor { card.binding.onboardingMainCardPrimaryActionCompose.semanticsNodes().firstOrNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString { t -> t.text } == "Skip" } }
        val layouts = mutableListOf<TextLayoutResult>().also { skip.config[SemanticsActions.GetTextLayoutResult].action!!(it) }
        assertEquals(TextStyle.Preset.headlineL.typeface.size.sp, layouts.single().layoutInput.style.fontSize)
        // The app's own first page is no pushed or presented screen: no back or close button.
        assertEquals(listOf(View.GONE, View.GONE), listOf(card.binding.backButton.visibility, card.binding.closeButton.visibility))

        card.launchAction(MainActionCardDataActionButton.Action.Complete)
        val interests = waitFor { activity.shown<InterestsLayout>()?.takeIf { it.isResumed } }
        assertEquals(listOf(View.GONE, View.GONE), listOf(interests.binding.backButton.visibility, interests.binding.closeButton.visibility))
        interests.finish()
        val ad = waitFor { activity.shown<AdOnboardingFragment>()?.takeIf { it.isResumed } }
        ad.closeAdOnboarding()
        waitFor { activity.shown<TabBarFragment>() }
        // Home, shown after the black ad page, takes the screen background (#F0F0F0) to the top of the screen, not the ad page's black.
        waitFor { activity.shown<com.allevan.lorroren.widgets.ui.WidgetCollectionFragment>()?.view?.takeIf { it.isLaidOut } }
        assertEquals(listOf(0xFFF0F0F0.toInt(), 0xFFF0F0F0.toInt()), listOf(activity.viewBinding.container, activity.viewBinding.topInsets).map { (it.background as android.graphics.drawable.ColorDrawable).color })
        // Each page reported its screen view.
        val pages = listOf(Screen("welcome", "main_action_card_onboarding_page"), Screen("interests_onboarding", "interests_picker"), Screen("Florida Supercon", "ad_onboarding_page"))
        assertEquals(pages, tracked.filterIsInstance<ScreenDestination>().map { it.screen }.filter { it in pages }.distinct())

        // The app is closed and started again, as a new process would be.
        first.pause().stop().destroy()
        RootViewStore().clearCurrentRoot()
        val second = Robolectric.buildActivity(MainActivity::class.java).setup()
        val again = second.get()
        waitFor { again.shown<TabBarFragment>() }
        assertNull(again.shown<OnboardingPagesFragment>())
        second.pause().stop().destroy()
    }

    @Test
    fun aRecreatedOnboardingShowsItsPageAndGoesOn() {
        RootViewStore().clearCurrentRoot()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { controller.get().shown<MainActionCardFragment>()?.takeIf { it.isResumed } }
        // Recreated by Android (a configuration change): the page shows again, and completing it leads on.
        controller.recreate()
        val card = waitFor { controller.get().shown<MainActionCardFragment>()?.takeIf { it.isResumed && it.view!!.isAttachedToWindow } }
        // A location page's button asks for fine location with coarse, as Android 12 and later require.
        card.launchAction(MainActionCardDataActionButton.Action.LocationPermission)
        assertEquals(listOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"), waitFor { org.robolectric.Shadows.shadowOf(controller.get()).lastRequestedPermission }.requestedPermissions.toList())
        // A page's command button runs its command from the page: the notification permission command asks for it.
        card.launchAction(MainActionCardDataActionButton.Action.Execute(com.allevan.lorroren.commands.system.CommandInfo(com.allevan.lorroren.commands.system.CommandInfo.Key("LorroRen.RequestNotificationPermission"))))
        assertEquals(listOf("android.permission.POST_NOTIFICATIONS"), waitFor { org.robolectric.Shadows.shadowOf(controller.get()).lastRequestedPermission?.requestedPermissions?.toList()?.takeIf { "android.permission.ACCESS_FINE_LOCATION" !in it } })
        card.launchAction(MainActionCardDataActionButton.Action.Complete)
        waitFor { controller.get().shown<InterestsLayout>()?.takeIf { it.isResumed } }
        controller.pause().stop().destroy()
    }

    @Test
    fun aPagesPresentButtonShowsItsFeatureOverTheRoot() {
        RootViewStore().clearCurrentRoot()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val card = waitFor { controller.get().shown<MainActionCardFragment>()?.takeIf { it.isResumed && it.view!!.isAttachedToWindow } }
        // Robolectric can't copy the fading page's Compose vectors into a bitmap: the page leaves without its fade.
        controller.get().shown<OnboardingPagesFragment>()!!.exitTransition = null
        card.launchAction(MainActionCardDataActionButton.Action.Present(FeatureInfo(FullScreenMediaFeature.featureKey, Json.parseToJsonElement("""{"name":"venue_map.png","analytics":{"screenName":"venue_map"}}"""))))
        // A presented screen, with its close button, not one pushed onto the page's stack.
        val presented = waitFor { controller.get().shown<FullScreenMediaFragment>()?.takeIf { it.isResumed } }
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(presented.getViewBinding().navigateBackButton.visibility, presented.getViewBinding().navigateCloseButton.visibility))
        controller.pause().stop().destroy()
    }
}
