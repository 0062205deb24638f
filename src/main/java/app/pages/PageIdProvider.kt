package app.pages

import app.fragment.DataFragment
import app.navigation2.ScreenDestination
import app.state.PageState
import java.util.NoSuchElementException

/**
 * Describes instances, that expose the pageId
 */
interface PageIdProvider {

    /**
     * Error for when the pageId isn't available
     */
    fun missingPageIdError(): NoSuchElementException {
        // The message names the runtime class of the implementer, not PageIdProvider.
        return NoSuchElementException("PageId isn't available for ${javaClass.simpleName}")
    }

    /**
     * Callbacks, that should be invoked
     */
    interface PageCallbacks {
        fun onPageChanged(
            pageId: String,
            animateScroll: Boolean,
        )

        fun getPageState(): PageState
    }

    /**
     * Current page session.
     */
    fun getPageSession(): ScreenDestination

    /**
     * Returns the fragment's parent when it implements [PageCallbacks]
     */
    fun DataFragment<*>.findPageCallbacks(): PageCallbacks? {
        // Copied into a local so the type check below can smart-cast it.
        val state = parentFragment
        // Yields null whenever the parent does not implement PageCallbacks.
        return if (state is PageCallbacks) return state else null
    }
}
