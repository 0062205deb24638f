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
import com.allevan.lorroren.onboarding.OnboardingContext
import kotlinx.serialization.json.Json
import layoutprovider.OnboardingLayoutProvider

/**
 * Holds the onboarding page that [flow] shows; the page reports through [PageIdProvider.PageCallbacks]
 * (its parent) that it is completed, and the next page, or after the last one the flow's feature,
 * takes its place. Each page shown reports its screen view (its page session).
 */
class OnboardingPagesFragment() : Fragment(), PageIdProvider.PageCallbacks {

    /** The flow; a host recreated by Android resolves it again from the context kept in its arguments. */
    private var flow: OnboardingFlowProvider? = null
        get() = field ?: arguments?.getString(CONTEXT)?.let {
            GlobalContextHolder.resolve<OnboardingLayoutProvider>(Unit, GlobalContextHolder.resolve<Json>().decodeFromString(OnboardingContext.serializer(), it)) as OnboardingFlowProvider
        }?.also { field = it }

    /** The page's container keeps its id when the view is made anew (back from the back stack, or the host recreated). */
    private val containerId get() = requireArguments().getInt(CONTAINER_ID)

    var page: Fragment? = null
        private set

    constructor(flow: OnboardingFlowProvider, page: Fragment) : this() {
        this.flow = flow
        this.page = page
        arguments = Bundle().apply {
            putInt(CONTAINER_ID, View.generateViewId())
            putString(CONTEXT, GlobalContextHolder.resolve<Json>().encodeToString(OnboardingContext.serializer(), flow.context))
        }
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
     * back button does, and a pushed one goes back; the app's own onboarding is replaced by the root layout.
     */
    override fun onPageChanged(pageId: String, animateScroll: Boolean) {
        if (!animateScroll) return
        val next = (flow ?: return).completePage(pageId)
        if (next != null) show(next)
        else if (parentFragment is PlaceholderFragment) NavigationUtils.navigateBack(this) else parentFragmentManager.popBackStack()
    }

    override fun getPageState(): PageState = PageState(flow?.let { PageState.Pages(it.pageIds()) })

    private companion object {
        const val CONTAINER_ID = "OnboardingPagesContainerId"
        const val CONTEXT = "OnboardingContext"
    }
}
