/*
 * Singleton function object that builds a new DIFeatureResolver on each call.
 */
package navigation.feature

import com.allevan.lorroren.navigation.feature.DIFeatureResolver

object DIFeatureResolverFactory: () -> DIFeatureResolver {
    override operator fun invoke(): DIFeatureResolver =
        DIFeatureResolver()
}
