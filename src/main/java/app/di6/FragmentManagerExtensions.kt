/*
 * Fragment transaction helpers: a depth-first search for the onboarding fragment and four ways to
 * replace a container's content. The replace helpers differ in the transitions they set and in
 * whether they add to the back stack. All of them commit with `commitAllowingStateLoss`, so they
 * still commit after the activity state is saved, at the cost of that state. `presentFeature` and
 * `replaceFragment` also log through the global context, which they cast to `ScopeResolver`.
 */
package app.di6

import android.view.Gravity
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.transition.Fade
import androidx.transition.Slide
import context.GlobalContextHolder
import app.fragment.describe
import scope.ScopeResolver
import app.logging.debug
import app.route.RouteRequest
import navigation.feature.FeatureFragment

/**
 * Looks up the onboarding fragment in this manager, then recursively in the
 * child managers of its fragments.
 */
internal fun FragmentManager.findAppOnboardingFragment(): Fragment? {
    // This manager's own tag lookup comes first, before any child manager is searched.
    val firstTry = findFragmentByTag("appOnboardingFragment")
    if (firstTry != null) {
        return firstTry
    }

    val activeFragments = fragments
    // Fragments are searched in list order and the first match in any subtree wins; an empty list
    // ends the search at this level.
    for (fragment in activeFragments) {
        val childFragmentManager = fragment.childFragmentManager
        val child = childFragmentManager.findAppOnboardingFragment()
        if (child != null) {
            return child
        }
    }

    // Null only after this manager and every nested child manager have been searched.
    return null
}

fun FragmentManager.presentFeature(
    container: Int,
    feature: FeatureFragment,
    tag: String
) {
    beginTransaction().apply {
        // False once the transaction has disallowed adding to the back stack; then no transitions
        // are set and no replace is made, but the commit and the log line below still run.
        val startState = isAddToBackStackAllowed

        if (startState) {
            // Enter slides up from the bottom, slowing down; return slides back down, speeding up.
            val enterTransition = Slide(Gravity.BOTTOM)
            enterTransition.setInterpolator(DecelerateInterpolator())
            val returnTransition = Slide(Gravity.BOTTOM)
            returnTransition.setInterpolator(AccelerateInterpolator())

            feature.enterTransition = enterTransition

            feature.returnTransition = returnTransition

            // The exit fade plays when a later fragment replaces this feature.
            val exitTransition = Fade(Fade.OUT)
            exitTransition.setInterpolator(DecelerateInterpolator())
            feature.exitTransition = exitTransition

            // The same `tag` is used as fragment tag and back-stack name, so the entry can be
            // found or popped by it.
            replace(container, feature, tag)
            addToBackStack(tag)
        }

        commitAllowingStateLoss()
    }

    (GlobalContextHolder.get() as ScopeResolver).logger.debug("Feature present: " + tag)
}

fun FragmentManager.replaceFragment(
    container: Int,
    fragment: Fragment,
    tag: String?
) {
    beginTransaction().apply {
        // A single `Fade` instance serves as enter, return and exit transition.
        val transition = Fade()
        fragment.enterTransition = transition
        fragment.returnTransition = transition
        fragment.exitTransition = transition
        // There is no back-stack entry, so back does not restore the previous content; a null
        // `tag` leaves the fragment without a tag to find it by.
        replace(container, fragment, tag)
        commitAllowingStateLoss()
    }

    (GlobalContextHolder.get() as ScopeResolver).logger.debug("Feature replace: " + fragment.describe())
}

/**
 * Replaces the content of [container] with [fragment] and puts the replacement on the back stack
 * under [tag].
 */
fun FragmentManager.pushFragment(
    container: Int,
    fragment: Fragment,
    tag: String
) {
    // No transitions are set here, so the fragment keeps whatever it already has.
    beginTransaction().apply {
        replace(container, fragment, tag)
        addToBackStack(tag)
        commitAllowingStateLoss()
    }
}

/**
 * Replaces the content of [container] with [fragment]; a route request that opens it puts the
 * replacement on the back stack, so back returns to the previous content.
 */
fun FragmentManager.replaceBackStackAware(
    container: Int,
    request: RouteRequest?,
    fragment: Fragment
) {
    beginTransaction().apply {
        // `describe()` supplies both the fragment tag and the back-stack name.
        replace(container, fragment, fragment.describe())
        // Only the nullness of `request` is checked; its contents are not read.
        if (request != null) {
            addToBackStack(fragment.describe())
        }
        commitAllowingStateLoss()
    }
}
