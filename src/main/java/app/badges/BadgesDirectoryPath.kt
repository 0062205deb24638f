/*
 * Resolves the StorageManager and builds the badges directory path for one content id beneath its
 * storage directory.
 */
package app.badges

import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import storage.StorageManager
import java.io.File

suspend fun BadgesDirectoryPath(resolver: Resolver, contentId: String): String {
    val storageManager =
        ResolverUtils.unwrap(resolver.resolveProvider(StorageManager::class, Unit, ParamsHolder(*arrayOf()))) as StorageManager
    // contentId becomes a single child segment of the storage directory.
    val localDirectory = File(storageManager.directory(), contentId)
    // For example, local directory "/data/c1" gives "/data/c1/pelvalia/badges".
    return File(localDirectory, "pelvalia/badges").getPath()
}
