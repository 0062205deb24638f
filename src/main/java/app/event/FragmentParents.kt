package app.event

import androidx.fragment.app.Fragment
import navigation.feature.NavigationFeature

/**
 * Finds the feature that hosts a fragment: the nearest parent fragment that is a
 * [NavigationFeature].
 */
object FragmentParents {
    fun parent(fragment: Fragment): NavigationFeature<*>? {
        var parent = fragment.parentFragment
        while (parent != null && parent !is NavigationFeature<*>) {
            parent = parent.parentFragment
        }
        return parent as NavigationFeature<*>?
    }
}
