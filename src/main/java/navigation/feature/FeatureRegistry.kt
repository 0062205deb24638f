/*
 * Tracks navigation features weakly and reports which of them are live and which feature is their
 * root. The set forgets a feature once it is garbage collected. getLiveFeatures also prunes
 * features whose fragment has lost its activity.
 */
package navigation.feature

import androidx.fragment.app.Fragment
import app.event.FragmentParents
import java.util.Collections
import java.util.WeakHashMap

object FeatureRegistry {

    val features: MutableSet<NavigationFeature<*>> =
        Collections.newSetFromMap(WeakHashMap())

    fun getLiveFeatures(): ArrayList<NavigationFeature<*>> {
        val result = ArrayList<NavigationFeature<*>>()
        // Iterates over a copy so that removing dead entries does not disturb the iteration.
        features.toList().forEach { feature ->
            if (isAlive(feature)) {
                result.add(feature)
            } else {
                features.remove(feature)
            }
        }
        return result
    }

    fun isAlive(feature: NavigationFeature<*>): Boolean {
        // Anything that is not an Fragment counts as dead.
        return (feature as? Fragment)?.activity != null
    }

    tailrec fun findRoot(feature: NavigationFeature<*>): NavigationFeature<*> {
        val parentFeature = FragmentParents.parent(feature as Fragment)

        return if (parentFeature != null) {
            findRoot(parentFeature)
        } else {
            feature
        }
    }
}
