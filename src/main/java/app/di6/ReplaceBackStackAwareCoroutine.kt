/*
 * Replaces a container's content for a registration host, choosing transitions from the incoming
 * fragment's navigation buttons. One fade instance is shared by the host's exit and the fragment's
 * enter, and by default also the fragment's return. A back or close button swaps the return
 * transition for a slide from the end or from the bottom. When adding to the back stack, the
 * current top entry is popped first, so the new entry takes its place rather than stacking on it.
 */
package app.di6

import account.registration.ui.RegistrationFragment
import android.view.Gravity
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.Transition
import app.fragment.describe
import app.navigation.hasBackButton
import app.navigation.hasCloseButton

/**
 * Replaces the content of [containerId] with [fragment], popping the back stack first
 * and adding the transaction to it when [addToBackStack] is set.
 */
private class ReplaceBackStackAwareCoroutine(
    private val manager: FragmentManager,
    private val host: RegistrationFragment,
    private val addToBackStack: Boolean,
    private val fragment: Fragment,
    private val containerId: Int

) {
    /**
     * The transaction is begun before the pop is requested, but the pop is scheduled separately
     * from the replace committed below.
     */
    fun run() {
        val transaction = manager.beginTransaction()
        // This first `Fade` stays attached to the host and to the fragment's enter, even though
        // `fade` is reassigned later.
        var fade: Transition = Fade()

        host.exitTransition = fade

        if (addToBackStack) {
            manager.popBackStack()
        }

        fragment.enterTransition = fade

        var slide: Transition = fade

        // A fragment with a back or close button slides instead of fading.
        if (fragment.hasBackButton()) {
            slide = Slide(Gravity.END).apply { setInterpolator(AccelerateInterpolator()) }
        } else if (fragment.hasCloseButton()) {
            slide = Slide(Gravity.BOTTOM).apply { setInterpolator(AccelerateInterpolator()) }
        }

        // Example: a fragment with neither button gets the shared fade back as its return
        // transition.
        fragment.returnTransition = slide

        // The reassignment creates a new fade-out used only for the fragment's exit; the earlier
        // assignments keep the first instance.
        fade = Fade(Fade.OUT)
        fade.setInterpolator(DecelerateInterpolator())
        fragment.exitTransition = fade

        // With a null tag the fragment can't be found by tag; `describe()` names only the
        // back-stack entry.
        transaction.replace(containerId, fragment, null as String?)
        if (addToBackStack) {
            transaction.addToBackStack(fragment.describe())
        }
        transaction.commitAllowingStateLoss()
    }
}
