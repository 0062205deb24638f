/*
 * Loaders report availability and build a page from an id and optional JSON.
 */
package app.onboarding.feature

import app.pages.PageIdProvider
import kotlinx.serialization.json.JsonElement

interface LayoutLoader {

    fun isAvailable(): Boolean
    fun loadLayout(id: String, params: JsonElement?): PageIdProvider
}
