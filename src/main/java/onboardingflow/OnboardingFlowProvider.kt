package onboardingflow

import androidx.fragment.app.Fragment
import app.conditions2.ConditionSetChecker
import app.dialogs.RouteNavigator
import app.feature.initializer.FeatureResolver
import app.localstorage.ProjectLocalStorage
import app.logging.Logger2
import app.logging.error
import app.onboarding.feature.LayoutLoader
import app.pages.PageIdProvider
import app.resolve.Lookup
import app.resolve.resolveOrNull
import com.allevan.lorroren.onboarding.OnboardingContext
import com.allevan.lorroren.onboarding.pages.OnboardingPageInfo
import context.GlobalContextHolder
import layoutprovider.OnboardingLayoutProvider
import theme.ThemeStore

/**
 * Runs an onboarding flow: shows the first page of [context] whose condition set is met (a page
 * completion condition hides a completed page), through the [LayoutLoader] bound for its page key,
 * and after each completed page the next such page; when no page is left, shows the context's feature.
 */
class OnboardingFlowProvider(
    private val routeNavigator: RouteNavigator,
    private val featureResolver: FeatureResolver,
    private val conditionSetChecker: ConditionSetChecker,
    private val storage: Lookup<ProjectLocalStorage>,
    val context: OnboardingContext,
    private val logger: Logger2,
) : OnboardingLayoutProvider {

    private fun store() = ThemeStore(storage.resolve().projectKeys)

    /**
     * The pages still to show, in order: those after [afterPageId] (all when null) whose condition
     * set is met; a page's condition set decides whether it shows again once completed.
     */
    fun pendingPages(afterPageId: String? = null): List<OnboardingPageInfo> =
        context.pages.drop(context.pages.indexOfFirst { it.id == afterPageId } + 1).filter { page ->
            page.conditionSet.let { it == null || conditionSetChecker.isMet(it) }
        }

    override fun provideLayout(): Fragment? = nextLayout()?.let { layout ->
        if (layout is PageIdProvider) OnboardingPagesFragment(this, layout) else layout
    }

    /**
     * The ids of all the context's pages, in order (the page dots).
     */
    fun pageIds(): List<String> = context.pages.map { it.id }

    /**
     * The first pending page's fragment or, when none is left, the context's feature.
     */
    private fun nextLayout(afterPageId: String? = null): Fragment? {
        for (page in pendingPages(afterPageId)) {
            val layout = loadPage(page)
            if (layout != null) return layout
        }
        return context.feature?.let { featureResolver.createLayout(it) }
    }

    /**
     * The fragment of [page], or null (logged) when no available loader builds it.
     */
    private fun loadPage(page: OnboardingPageInfo): Fragment? {
        val loader = GlobalContextHolder.get().resolveOrNull<LayoutLoader>(page.key)
        if (loader == null || !loader.isAvailable()) {
            logger.error("No available layout loader for onboarding page ${page.key}")
            return null
        }
        return try {
            loader.loadLayout(page.id, page.params) as? Fragment
        } catch (e: Throwable) {
            logger.error("Onboarding page ${page.id} couldn't be loaded", e)
            null
        }
    }

    /**
     * Marks [pageId] completed and gives what follows it: the next pending page or, after the
     * last page, the context's feature.
     */
    fun completePage(pageId: String): Fragment? {
        store().complete(pageId)
        return nextLayout(pageId)
    }
}
