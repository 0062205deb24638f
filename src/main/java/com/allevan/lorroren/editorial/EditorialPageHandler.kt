package com.allevan.lorroren.editorial

import android.net.Uri
import androidx.fragment.app.Fragment
import app.editorial.page.EditorialPageScreen
import app.feature.initializer.AbstractFeatureInitializer
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import editorial.storage.EditorialPageLookup
import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat
import formats.fromJsonElement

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
    override fun parseParams(params: JsonElement): EditorialPageData =
        SerializableFormat.fromJsonElement(EditorialPageData.serializer(), params)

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
