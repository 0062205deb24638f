package app.badges.data

import android.graphics.drawable.Drawable
import kotlinx.coroutines.flow.Flow

/** The attendee's badges: the cached list first, then the server's, with their pictures. */
interface BadgesRepository {
    fun getBadgeDrawable(badge: Badge): Drawable?

    suspend fun getBadges(eventId: String): Flow<List<Badge>>
}

/** The badges from the Pelvalia API, and the download of their pictures. */
interface BadgeRemoteDataSource {
    suspend fun fetchBadges(eventId: String): List<Badge>

    /** Downloads the pictures not yet stored ([refresh]: all of them); emits the list again once they are. */
    fun processBadges(badges: List<Badge>, refresh: Boolean): Flow<List<Badge>>
}

/** The badge list and pictures kept on the device. */
interface BadgeLocalDataSource {
    fun getBadges(): List<Badge>

    fun saveBadges(badges: List<Badge>)

    fun getBadgeDrawable(badge: Badge): Drawable?
}
