/*
 * Creates a fresh FeatureFragment and registers an attach listener that fills it once it attaches.
 * It then publishes the fragment as the current root through RootViewStore's state flow. It also
 * replaces RootViewStore's active host with a new back-press dispatcher.
 */
package app.di2

import androidx.fragment.app.FragmentManager
import com.allevan.lorroren.rootview.ConcreteRootLayoutManager
import com.allevan.lorroren.rootview.RootViewStore
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentOnAttachListener
import kotlin.jvm.internal.Ref
import navigation.feature.FeatureFragment
import androidx.activity.OnBackPressedDispatcher

class UpdateRootLayoutSuspend(
    private val fragmentManager: FragmentManager,
    private val rootView: ConcreteRootLayoutManager,
    private val fragmentFactory: Fragment,
    private val showOnboarding: Boolean
) {
    suspend fun invoke() {
        val fragment = FeatureFragment()
        val onboardingCompletionListenerRef = Ref.ObjectRef<FragmentOnAttachListener?>()
        val onboardingListener = OnboardingBackStackListener(
            fragment = fragment,
            onboardingCompletionListenerRef = onboardingCompletionListenerRef,
            fragmentFactory = fragmentFactory,
            showOnboarding = showOnboarding
        )
        // The reference is filled with the listener itself, so OnboardingBackStackListener can
        // remove itself on the first matching attach. Left null, the listener would stay
        // registered.
        onboardingCompletionListenerRef.element = onboardingListener
        fragmentManager.addFragmentOnAttachListener(onboardingListener)

        RootViewStore.Companion.stateFlow.value = fragment
        RootViewStore.Companion.activeHost = OnBackPressedDispatcher(null)
    }
}
