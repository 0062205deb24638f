package app.di2

import androidx.fragment.app.FragmentManager
import fragments.AttachListener
import fragments.BaseFragment
import fragments.LayoutFactory
import kotlin.jvm.internal.Ref
import navigation.feature.FeatureFragment

class OnboardingBackStackListener(
    private val fragment: FeatureFragment,
    private val onboardingCompletionListenerRef: Ref.ObjectRef<AttachListener?>,
    private val fragmentFactory: LayoutFactory,
    private val showOnboarding: Boolean
) : AttachListener {
    override fun onAttachFragment(fragmentManager: FragmentManager, f: BaseFragment) {
        // Reacts only to the fragment it was made for; other fragments attaching are ignored.
        if (f === fragment) {
            // Read from the ref because the listener is stored there only after it is constructed.
            val listener = onboardingCompletionListenerRef.element
            if (listener != null) {
                fragmentManager.q.remove(listener)
            }

            // With onboarding on, the layout is shown under the appOnboardingFragment tag;
            // otherwise it is shown without a tag.
            val tag = if (showOnboarding) "appOnboardingFragment" else null

            fragment.showLayout(fragmentFactory, tag)
        }
    }
}
