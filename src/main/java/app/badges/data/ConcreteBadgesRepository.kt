/*
 * Serves badge lists as a cold flow: cached badges and the lists processBadges emits for them come
 * first, then fresh badges are fetched, saved locally and emitted the same way. Failures are
 * logged and skipped when the cache held badges, but reach the collector when it was empty. The
 * constructor creates the cache directory.
 */
package app.badges.data

import app.locator.serviceLocator
import app.logging.errorWithDefaults
import android.graphics.drawable.Drawable
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal class ConcreteBadgesRepository(
    private val remoteSource: BadgeRemoteDataSource,
    private val localSource: BadgeLocalDataSource,
    private val coroutineContext: CoroutineContext,
    cacheDirPath: String,
) : BadgesRepository {

    init {
        // The result of mkdir is ignored, so an existing directory is not an error.
        File(cacheDirPath).mkdir()
    }

    override fun getBadgeDrawable(badge: Badge): Drawable? {
        return localSource.getBadgeDrawable(badge)
    }

    override suspend fun getBadges(eventId: String): Flow<List<Badge>> {
        // withContext only builds the flow and nothing runs until collection; flowOn names the
        // repository's context explicitly because the block's scope receiver has its own
        // coroutineContext.
        return withContext(coroutineContext) {
            flow {
                val cachedBadges = localSource.getBadges()
                if (cachedBadges.isNotEmpty()) {
                    emit(cachedBadges)
                    // A failure here ends only the cached processing, and the remote fetch below
                    // still runs.
                    remoteSource.processBadges(cachedBadges, false)
                        .catch {
                            errorWithDefaults(serviceLocator().logger, "Failed retrieving cached badges and downloading their images", it)
                        }
                        .collect { emit(it) }
                }
                // Yields the fetched list, or null once logged; with zero cached badges nothing
                // was emitted yet, so a fetch error is rethrown and fails the flow.
                val newBadges = runCatching {
                    // Fetch new badges from the remote service
                    val fetchedBadges = remoteSource.fetchBadges(eventId)
                    // Save the new badges in cache
                    localSource.saveBadges(fetchedBadges)
                    fetchedBadges
                }.getOrElse {
                    errorWithDefaults(serviceLocator().logger, "Failed retrieving new badges and downloading their images, may not throw", it)
                    // Throw if the cached badges were empty and the call threw, otherwise ignore
                    if (cachedBadges.isEmpty()) {
                        throw it
                    }
                    null
                }
                if (newBadges != null) {
                    // Emit the new badges
                    emit(newBadges)
                    // Processing errors follow the same rule as the fetch and are rethrown only
                    // when the cache was empty.
                    remoteSource.processBadges(newBadges, true)
                        .catch {
                            errorWithDefaults(serviceLocator().logger, "Failed retrieving new badges and downloading their images, may not throw", it)
                            // Throw if the cached badges were empty and the call threw, otherwise ignore
                            if (cachedBadges.isEmpty()) {
                                throw it
                            }
                        }
                        .collect { emit(it) }
                }
            }.flowOn(this@ConcreteBadgesRepository.coroutineContext)
        }
    }
}
