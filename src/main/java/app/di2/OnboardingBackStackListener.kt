/*
 * Waits for one specific FeatureFragment to attach, matched by identity, and ignores every other
 * attach. On a match it removes the listener held in the shared reference and asks that fragment
 * to show the given fragment. The tag is "appOnboardingFragment" only when showOnboarding is true,
 * and null otherwise.
 */
package app.di2

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentOnAttachListener
import kotlin.jvm.internal.Ref
import navigation.feature.FeatureFragment

class OnboardingBackStackListener(
    private val fragment: FeatureFragment,
    private val onboardingCompletionListenerRef: Ref.ObjectRef<FragmentOnAttachListener?>,
    private val fragmentFactory: Fragment,
    private val showOnboarding: Boolean
) : FragmentOnAttachListener {
    override fun onAttachFragment(fragmentManager: FragmentManager, f: Fragment) {
        if (f === fragment) {
            val listener = onboardingCompletionListenerRef.element
            if (listener != null) {
                fragmentManager.removeFragmentOnAttachListener(listener)
            }

            val tag = if (showOnboarding) "appOnboardingFragment" else null

            fragment.showLayout(fragmentFactory, tag)
        }
    }
}
