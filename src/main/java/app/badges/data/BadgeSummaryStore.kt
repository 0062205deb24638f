package app.badges.data

import android.graphics.drawable.Drawable
import app.localstorage.ProjectLocalStorage
import app.localstorage.StorageKey
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

/**
 * The badge list cached in the project's storage (under user/pelvalia/badges), and the pictures
 * that [BadgeFileSource] downloaded into [directory].
 */
class BadgeSummaryStore(
    private val localStorage: ProjectLocalStorage,
    private val directory: String,
) : BadgeLocalDataSource {

    private val key get() = StorageKey.create(StorageKey("user/pelvalia/badges"), localStorage.projectKeys.storageName.name)

    override fun getBadges(): List<Badge> =
        localStorage.localStorageContainer.load(key)?.let { stored ->
            Json.parseToJsonElement(stored).jsonArray.map { Badge.fromJson(it.jsonObject) }
        } ?: emptyList()

    override fun saveBadges(badges: List<Badge>) =
        localStorage.localStorageContainer.store(key, JsonArray(badges.map { it.toJson() }).toString())

    override fun getBadgeDrawable(badge: Badge): Drawable? =
        File(directory, badge.id).takeIf { it.exists() }?.let { Drawable.createFromPath(it.path) }
}
