package app.feature.initializer

import scope.ScopeResolver
import context.GlobalContextHolder
import com.allevan.lorroren.navigation.layout.RedirectionHash
import i5.l_2
import kotlinx.serialization.json.JsonElement
import logging.error

internal abstract class AbstractFeatureInitializer<T> : FeatureInitializer {

    override fun createLayout(params: JsonElement?): l_2? {
        if (params == null) {
            throw FeatureInitializerException.MissingParamsException()
        }
        // Any parse failure, not only serialization errors, is rewrapped; the original cause is
        // dropped.
        val parsedParams = try {
            parseParams(params)
        } catch (e: Throwable) {
            throw FeatureInitializerException.DecodeParamsException(params)
        }
        return buildLayout(parsedParams)
    }

    /**
     * Unlike createLayout, doesn't throw for missing or unparsable params; falls back to a hash
     * without params.
     */
    override fun getRedirectionHash(params: JsonElement?): RedirectionHash {
        if (params == null) {
            return RedirectionHash(getFeatureKey(), null)
        }
        // Failures in buildRedirectionHash are caught and logged here too.
        return try {
            buildRedirectionHash(parseParams(params))
        } catch (e: Throwable) {
            (GlobalContextHolder.get() as ScopeResolver).logger
                .error("Error parsing FeatureParams $params", e)
            RedirectionHash(getFeatureKey(), null)
        }
    }

    abstract fun parseParams(params: JsonElement): T

    abstract fun buildLayout(params: T): l_2?

    abstract fun buildRedirectionHash(params: T): RedirectionHash
}
