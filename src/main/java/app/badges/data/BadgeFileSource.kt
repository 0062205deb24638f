package app.badges.data

import app.localstorage.ProjectLocalStorage
import app.pelvalia.PelvaliaApi
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonObject

/**
 * The badges of the Pelvalia API: [eventId] is the badge list's URL, whose storage templates
 * ({user/pelvalia/attendeeId}...) are filled from the project's storage; the pictures are
 * downloaded into [directory], one file a badge id.
 */
class BadgeFileSource(
    private val api: PelvaliaApi,
    private val projectStorage: ProjectLocalStorage,
    private val directory: String,
    private val dispatcher: CoroutineContext,
) : BadgeRemoteDataSource {

    override suspend fun fetchBadges(eventId: String): List<Badge> =
        (api.fetchBadges(projectStorage.substituteParameters(eventId)).data as JsonArray).map { Badge.fromJson(it.jsonObject) }

    override fun processBadges(badges: List<Badge>, refresh: Boolean): Flow<List<Badge>> = flow {
        var downloaded = false
        for (badge in badges) {
            val url = badge.image ?: continue
            val file = File(directory, badge.id)
            if (file.exists() && !refresh) continue
            val response = api.fetchEmptyResponse(url)
            val body = response.body() ?: continue
            if (!response.isSuccessful) continue
            File(directory).mkdirs()
            body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            downloaded = true
        }
        if (downloaded) emit(badges)
    }.flowOn(dispatcher)
}
