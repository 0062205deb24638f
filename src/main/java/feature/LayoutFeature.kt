package feature

import androidx.fragment.app.Fragment
import app.feature.initializer.FeatureInitializer
import app.feature.initializer.FeatureInitializerException
import com.allevan.lorroren.navigation.layout.RedirectionHash
import kotlinx.serialization.json.JsonElement

/**
 * A feature whose params decode to [T] and build its layout: missing params throw, and a hash
 * without params is the feature key alone.
 */
abstract class LayoutFeature<T : Any> : FeatureInitializer {
    abstract fun parseParams(params: JsonElement): T

    abstract fun buildLayout(params: T): Fragment

    abstract fun buildRedirectionHash(params: T): RedirectionHash

    override fun createLayout(params: JsonElement?): Fragment? =
        buildLayout(parseParams(params ?: throw FeatureInitializerException.MissingParamsException()))

    override fun getRedirectionHash(params: JsonElement?): RedirectionHash =
        params?.let { buildRedirectionHash(parseParams(it)) } ?: RedirectionHash(featureKey, null)
}
