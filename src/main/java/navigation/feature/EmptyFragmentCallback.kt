package navigation.feature

import androidx.fragment.app.FragmentManager
import i5.g0_2
import i5.n_2

/**
 * No-op callback registered on a placeholder's child manager.
 */
internal class EmptyFragmentCallback : g0_2 {
    override fun J(fm: FragmentManager, f: n_2) {
        // Intentionally does nothing.
    }
}
