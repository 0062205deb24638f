package com.allevan.lorroren.editorial

import android.net.Uri
import androidx.fragment.app.Fragment
import app.editorial.page.EditorialPageScreen
import app.feature.initializer.AbstractFeatureInitializer
import app.logging.errorWithDefaults
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import context.GlobalContextHolder
import editorial.storage.EditorialPageLookup
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import scope.ScopeResolver
import serialization.SerializableFormat

/**
 * Feature initializer of the editorial page: a local HTML file, named in the params, that
 * [EditorialPageLookup] finds (localized) in the editorial content folder, shown in an
 * [EditorialPageScreen].
 */
internal class EditorialPageHandler(
    private val lookup: EditorialPageLookup
) : AbstractFeatureInitializer() {

    override val featureKey: FeatureKey = FEATURE_KEY

    /**
     * Throws SerializationException when params don't fit EditorialPageData, after logging it.
     */
    override fun parseParams(params: JsonElement): EditorialPageData {
        val decoder = ResolverUtils.unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(
                Json::class,
                Unit,
                ParamsHolder(*arrayOf<Any>()),
            ),
        ) as Json
        return try {
            decoder.decodeFromJsonElement(EditorialPageData.serializer(), params)
        } catch (e: SerializationException) {
            (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                "JsonElement decoding of ${SerializableFormat.Companion.javaClass} went wrong: ${e.message}",
            )
            throw e
        }
    }

    /**
     * No layout when the page file can't be found in the content.
     */
    override fun buildLayout(params: Any): Fragment? {
        params as EditorialPageData
        val uri: Uri = lookup.resolvePageUri(params.fileName) ?: return null
        return EditorialPageScreen(
            EditorialPageLayoutData(
                uri.toString(),
                params.analytics,
                buildRedirectionHash(params),
            ),
        )
    }

    /**
     * The hash is the feature key and the configured (unlocalized) file name.
     */
    override fun buildRedirectionHash(params: Any): RedirectionHash {
        params as EditorialPageData
        return RedirectionHash(FEATURE_KEY, params.fileName)
    }

    companion object {
        val FEATURE_KEY: FeatureKey = FeatureKey("LorroRen.EditorialPage", 1)
    }
}
