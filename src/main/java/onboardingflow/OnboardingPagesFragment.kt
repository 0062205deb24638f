package onboardingflow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.navigation.NavigationUtils
import app.pages.PageIdProvider
import app.state.PageState
import navigation.feature.PlaceholderFragment
import analytics.track
import context.GlobalContextHolder

/**
 * Holds the onboarding page that [flow] shows; the page reports through [PageIdProvider.PageCallbacks]
 * (its parent) that it is completed, and the next page, or after the last one the flow's feature,
 * takes its place. Each page shown reports its screen view (its page session).
 */
class OnboardingPagesFragment() : Fragment(), PageIdProvider.PageCallbacks {

    private var flow: OnboardingFlowProvider? = null

    /** The page's container keeps its id when the view is made anew (the host back from the back stack). */
    private val containerId = View.generateViewId()

    var page: Fragment? = null
        private set

    constructor(flow: OnboardingFlowProvider, page: Fragment) : this() {
        this.flow = flow
        this.page = page
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = containerId }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        page?.let { show(it) }
    }

    private fun show(layout: Fragment) {
        page = layout
        val container = view ?: return
        childFragmentManager.beginTransaction().replace(container.id, layout).commit()
        // The page's screen view, as its page session gives it (none for a page without analytics).
        val session = try { (layout as? PageIdProvider)?.getPageSession() } catch (e: NoSuchElementException) { null }
        session?.let { GlobalContextHolder.get().track(it) }
    }

    /**
     * A page that reports success is completed and the next layout shown; otherwise the page stays.
     * A flow presented over the root (in a [PlaceholderFragment]) with nothing left closes, as its
     * back button does; the app's own onboarding is replaced by the root layout.
     */
    override fun onPageChanged(pageId: String, animateScroll: Boolean) {
        if (!animateScroll) return
        val next = (flow ?: return).completePage(pageId)
        if (next != null) show(next)
        else if (parentFragment is PlaceholderFragment) NavigationUtils.navigateBack(this)
    }

    override fun getPageState(): PageState = PageState(flow?.let { PageState.Pages(it.pageIds()) })
}
