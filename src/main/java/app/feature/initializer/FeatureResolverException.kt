/*
 * This error names a FeatureKey that has no initializer. Its message is built again from key on
 * each read.
 */
package app.feature.initializer

import com.allevan.lorroren.navigation.feature.info.FeatureKey

internal class FeatureResolverException(val key: FeatureKey) : Throwable() {

    override val message: String
        get() = "[FeatureResolverException] Couldn't find Initializer associated with key $key."
}
