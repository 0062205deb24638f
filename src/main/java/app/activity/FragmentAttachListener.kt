/*
 * Reacts to a fragment being attached. Only a FeatureFragment seen by a primary listener changes
 * anything: it becomes the shared root layout, and the activity's root view is hidden. Other
 * fragments are ignored.
 */
package app.activity

import android.view.View
import androidx.activity.OnBackPressedDispatcher
import androidx.fragment.app.FragmentManager
import com.allevan.lorroren.rootview.RootViewStore
import androidx.fragment.app.Fragment
import navigation.feature.FeatureFragment

class FragmentAttachListener(private val isPrimary: Boolean, private val activity: MainActivityBase) :
    (FragmentManager, Fragment) -> Unit {
    override fun invoke(fragmentManager: FragmentManager, fragment: Fragment) {
        with(activity) {
            if (fragment is FeatureFragment && isPrimary) {
                // Resolves the store before its shared state is updated.
                viewModel.rootViewStore.value as RootViewStore
                RootViewStore.rootLayout.value = fragment
                // Passing null gives the new dispatcher no fallback callback.
                RootViewStore.activeHost = OnBackPressedDispatcher(null)
                rootBinding.value.root.visibility = View.GONE
            }
        }
    }
}
