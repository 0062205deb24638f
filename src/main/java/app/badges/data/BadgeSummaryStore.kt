/*
 * Serves the badge list and the badge pictures from the device. The list is loaded and saved in
 * the local storage container under a key built for this project, and a picture is decoded from
 * the file named after the badge id.
 */
package app.badges.data

import android.graphics.drawable.Drawable
import app.localstorage.ProjectLocalStorage
import app.localstorage.StorageKey
import java.io.File
import app.storage.StoredBadgesLoader
import app.storage.StoredBadgesSaver

/**
 * The badge list cached in the project's storage (under user/pelvalia/badges), and the pictures
 * that [BadgeFileSource] downloaded into [directory].
 */
class BadgeSummaryStore(
    private val localStorage: ProjectLocalStorage,
    private val directory: String,
) : BadgeLocalDataSource {

    /**
     * The getter builds the key again on every access, from the storage name the project keys hold
     * at that moment.
     */
    private val key get() = StorageKey.create(StorageKey("user/pelvalia/badges"), localStorage.projectKeys.storageName.name)

    @Suppress("UNCHECKED_CAST")
    override fun getBadges(): List<Badge> = StoredBadgesLoader(localStorage.localStorageContainer, key)() as List<Badge>

    override fun saveBadges(badges: List<Badge>) = StoredBadgesSaver(localStorage.localStorageContainer, key)(badges)

    /**
     * A badge without a picture file gives null. Drawable.createFromPath also gives null for a
     * file that doesn't decode.
     */
    override fun getBadgeDrawable(badge: Badge): Drawable? =
        File(directory, badge.id).takeIf { it.exists() }?.let { Drawable.createFromPath(it.path) }
}
