/*
 * Declares how feature info maps to a layout Fragment and to its FeatureInitializer.
 */
package app.feature.initializer

import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import androidx.fragment.app.Fragment

interface FeatureResolver {

    /**
     * Retrieve next Destination to display
     */
    fun createLayout(info: FeatureInfo): Fragment?

    fun getInitializer(info: FeatureInfo): FeatureInitializer
}
