package app.feature.initializer

import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import i5.l_2

/**
 * Maps a FeatureInfo to a layout and to its FeatureInitializer.
 */
internal interface FeatureResolver {

    /**
     * Retrieve next Destination to display
     */
    fun getNextLayout(info: FeatureInfo): l_2?

    fun getInitializer(info: FeatureInfo): FeatureInitializer
}
