/*
 * Decodes JSON parameters into SearchData, then builds the search screen fragment and its
 * redirection hash from that data. parseParams resolves the shared Json instance from the global
 * scope and decodes the element. buildLayout and buildRedirectionHash take the decoded value as
 * Any and cast it back to SearchData, so they expect parseParams output.
 */
package com.allevan.lorroren.search

import app.feature.initializer.AbstractFeatureInitializer
import app.logging.errorWithDefaults
import app.resolve.ResolverUtils
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import context.GlobalContextHolder
import scope.ScopeResolver
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import androidx.fragment.app.Fragment
import app.params.ParamsHolder
import search.adapter.SearchLayoutAdapter
import serialization.SerializableFormat

internal class SearchFeature : AbstractFeatureInitializer() {

    override val featureKey: FeatureKey = searchKey

    override fun parseParams(params: JsonElement): SearchData {
        // Resolves the shared Json instance from the global scope
        val json = ResolverUtils.unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder(*emptyArray<Any>())),
        ) as Json
        // On a SerializationException the message is logged through the global logger and the same
        // exception is rethrown, so callers still see the failure.
        val decoded = try {
            json.decodeFromJsonElement(SearchData.serializer(), params)
        } catch (e: SerializationException) {
            (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                "JsonElement decoding of ${SearchData::class.java} went wrong: ${e.message}",
            )
            throw e
        }
        return decoded
    }

    @Throws(NoSuchMethodException::class)
    override fun buildLayout(params: Any): Fragment {
        // Any value that is not SearchData fails here with a ClassCastException.
        params as SearchData
        // The redirection hash is built the same way as in buildRedirectionHash, so the fragment
        // and the navigation layer get equal inputs.
        return SearchLayoutAdapter(
            SearchLayoutData(
                entries = params.providers,
                displayImages = params.displayImages,
                analytics = params.analytics,
                redirectionHash = createRedirectionHash(params),
                emptySearchImage = params.emptySearchImage,
            ),
        )
    }

    override fun buildRedirectionHash(params: Any): RedirectionHash = createRedirectionHash(params as SearchData)

    fun createRedirectionHash(params: SearchData): RedirectionHash = RedirectionHash(
        searchKey,
        params.analytics.screenName,
    )

    companion object {
        // This key is used both as featureKey and inside every redirection hash this class
        // creates.
        val searchKey = FeatureKey("LorroRen.Search", 1)
    }
}
