/*
 * Deletes each matching project directory in the storage directory, with its contents, unless its
 * name is among the names passed to clean.
 */
package content.manager

import contentmanager.CacheCleaner
import storage.StorageManager

internal class ConcreteProjectCleaner(private val fileSystem: StorageManager) : CacheCleaner {
    override suspend fun clean(names: Set<String>) {
        val pattern = Regex("[a-zA-Z0-9]*-[0-9]{4}")
        // Only directories named like letters or digits, a hyphen, then exactly four digits (e.g.
        // abc-0042) are listed; a null listing deletes nothing.
        fileSystem.directory().listFiles(ProjectDirectoryFilter(pattern))
            ?.filter { names.contains(it.name) == false }
            ?.forEach { it.deleteRecursively() }
    }
}
