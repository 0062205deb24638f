/*
 * Checks that OnboardingLayoutFactory returns the loaded page while the page's completion
 * condition holds, and the context's feature layout once that page is recorded as done. The test
 * adds its own LayoutLoader and FeatureInitializer to the started app's registry, then builds an
 * OnboardingContext that points at both. It also reaches the same page through the FeatureResolver
 * and the onboarding feature key. The order is fixed: the layout is created before
 * ThemeStore.complete and again after it, and each result is checked.
 */
package onboardingflow

import androidx.fragment.app.Fragment
import app.feature.initializer.FeatureInitializer
import app.feature.initializer.FeatureResolver
import app.onboarding.feature.OnboardingFeature
import com.allevan.lorroren.onboarding.initializers.OnboardingFeatureData
import app.localstorage.ProjectLocalStorage
import app.navigation2.ScreenDestination
import app.onboarding.feature.LayoutLoader
import app.pages.PageIdProvider
import app.registry.BindingScope
import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.onboarding.OnboardingContext
import com.allevan.lorroren.onboarding.pages.OnboardingPageCompletionCondition
import com.allevan.lorroren.onboarding.pages.OnboardingPageInfo
import com.allevan.core.conditions.ConditionInfo
import com.allevan.core.conditions.ConditionSet
import com.allevan.lorroren.onboarding.pages.OnboardingPageKey
import context.GlobalContextHolder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import theme.ThemeStore

/**
 * The started app's OnboardingAssembly: a context of one main-action-card page gives the page's
 * fragment (from the LayoutLoader bound for that page key); once the page is completed, the
 * context's feature is shown instead.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class OnboardingLayoutFactoryTest {

    /**
     * Keeps the id the loader was given, so the assertions can tell which page was loaded.
     */
    class PageFragment(val pageId: String) : Fragment(), PageIdProvider {
        /**
         * The test never asks for a page session, and any call throws.
         */
        override fun getPageSession(): ScreenDestination = throw missingPageIdError()
    }

    /**
     * The same key binds the loader and names the page's layout, so the factory finds this loader
     * for the page.
     */
    private val mainActionCardKey = OnboardingPageKey("LorroRen.OnboardingPage.MainActionCard", 1)
    /**
     * The same key binds the initializer and names the context's feature, so the feature layout
     * comes from that initializer.
     */
    private val nextFeature = FeatureKey("Test.AfterOnboarding", 1)
    /**
     * A single instance, so the final assertSame proves that the factory handed back the
     * initializer's layout as it is.
     */
    private val nextFragment = Fragment()

    @Test
    fun thePageIsShownUntilCompletedThenTheFeature() {
        // The `!!` fails the test at once if the runner started no toolkit.
        val registry = GlobalContextHolder.toolkit!!.registry
        // A plain page loader in place of MainActionCardPage's, and the feature after the page.
        registry.bind(LayoutLoader::class, BindingScope.PROVIDER, mainActionCardKey) {
            object : LayoutLoader {
                override fun isAvailable() = true
                /**
                 * The params are ignored, and the id received here is the page info's "welcome".
                 */
                override fun loadLayout(id: String, params: JsonElement?) = PageFragment(id)
            }
        }
        registry.bind(FeatureInitializer::class, BindingScope.PROVIDER, nextFeature) {
            object : FeatureInitializer {
                override val featureKey = nextFeature
                override fun createLayout(params: JsonElement?) = nextFragment
                /**
                 * The hash carries only the feature key, because this test never checks it.
                 */
                override fun getRedirectionHash(params: JsonElement?) = RedirectionHash(nextFeature)
            }
        }
        // The single condition checks "welcome" against completed=false, so it turns false once
        // ThemeStore records the page.
        val context = OnboardingContext(
            // Shown while not completed, as the bundled onboarding's pages are.
            pages = listOf(OnboardingPageInfo("welcome", mainActionCardKey, JsonPrimitive("params"), ConditionSet("pending", mapOf("pending" to
                ConditionInfo(OnboardingPageCompletionCondition.conditionKey, JsonObject(mapOf("pageId" to JsonPrimitive("welcome"), "completed" to JsonPrimitive(false))), fallback = true))))),
            feature = FeatureInfo(nextFeature),
            isAppOnboarding = true,
        )

        // The page is shown in the pages host, which the page reports its completion to.
        val page = (OnboardingLayoutFactory.create(context) as OnboardingPagesFragment).page
        // The factory wraps the page in OnboardingPagesFragment, and its `page` is the loader's
        // fragment.
        assertTrue(page is PageFragment)
        assertEquals("welcome", (page as PageFragment).pageId)
        // The same page through the "LorroRen.Onboarding" feature key.
        val featureParams = OnboardingFeatureData("intro", context.pages).params()
        // The pages travel as serialized feature params here, yet they still reach the same bound
        // loader.
        val featurePage = GlobalContextHolder.resolve<FeatureResolver>().createLayout(FeatureInfo(OnboardingFeature.defaultFeatureKey, featureParams))
        assertEquals("welcome", ((featurePage as OnboardingPagesFragment).page as PageFragment).pageId)

        // Writes the completion to the same project-key store that completeOnboarding in the test
        // helpers uses.
        ThemeStore(GlobalContextHolder.resolve<ProjectLocalStorage>().projectKeys).complete("welcome")
        // Once the page is done, the feature's fragment comes back unwrapped, with no pages host
        // around it.
        assertSame(nextFragment, OnboardingLayoutFactory.create(context))
    }
}
