package app.activity

import android.view.View
import androidx.fragment.app.FragmentManager
import c.y_2
import com.allevan.lorroren.rootview.RootViewStore
import databinding.ActivityRootBinding
import i5.l_2
import i5.n_2
import navigation.feature.FeatureFragment

class FragmentAttachListener(private val isPrimary: Boolean, private val activity: MainActivityBase) :
    (FragmentManager, n_2) -> Unit {
    override fun invoke(fragmentManager: FragmentManager, fragment: n_2) {
        with(activity) {
            // Only feature fragments attached to the primary activity update the shared root
            // store; all others are ignored.
            if (fragment is FeatureFragment && isPrimary) {
                // Resolves the store before its shared state is updated.
                getViewModel().rootViewStore.value as RootViewStore
                RootViewStore.rootLayout.value = fragment as l_2
                // The new context replaces any previous one. The loading overlay is hidden once a
                // root layout is set.
                RootViewStore.activeContext = y_2(null)
                (rootBinding.value as ActivityRootBinding).loadingOverlay.visibility = View.GONE
            }
        }
    }
}
