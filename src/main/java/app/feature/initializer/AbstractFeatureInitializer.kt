/*
 * Sends both FeatureInitializer entry points through parseParams. The parsed value then goes to
 * buildLayout or buildRedirectionHash. createLayout treats missing or undecodable params as errors
 * and throws, while getRedirectionHash falls back to a hash holding only featureKey.
 */
package app.feature.initializer

import scope.ScopeResolver
import context.GlobalContextHolder
import com.allevan.lorroren.navigation.layout.RedirectionHash
import androidx.fragment.app.Fragment
import kotlinx.serialization.json.JsonElement
import app.logging.error

abstract class AbstractFeatureInitializer : FeatureInitializer {

    override fun createLayout(params: JsonElement?): Fragment? {
        if (params == null) {
            throw FeatureInitializerException.MissingParamsException()
        }
        // Any throwable from parseParams becomes DecodeParamsException with the raw JSON, and the
        // original cause is not attached.
        val parsedParams = try {
            parseParams(params)
        } catch (e: Throwable) {
            throw FeatureInitializerException.DecodeParamsException(params)
        }
        return buildLayout(parsedParams)
    }

    override fun getRedirectionHash(params: JsonElement?): RedirectionHash {
        if (params == null) {
            return RedirectionHash(featureKey, null)
        }
        // Failures in parsing or in buildRedirectionHash are logged, then reduced to the
        // featureKey-only hash.
        return try {
            buildRedirectionHash(parseParams(params))
        } catch (e: Throwable) {
            (GlobalContextHolder.get() as ScopeResolver).logger
                .error("Error parsing FeatureParams $params", e)
            RedirectionHash(featureKey, null)
        }
    }

    /**
     * The result is typed Any, and the same value is passed back to both build methods, which must
     * cast it.
     */
    abstract fun parseParams(params: JsonElement): Any

    abstract fun buildLayout(params: Any): Fragment?

    abstract fun buildRedirectionHash(params: Any): RedirectionHash
}
