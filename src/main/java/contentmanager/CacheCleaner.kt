package contentmanager

/**
 * Removes the cached files of every project not in projectsToKeep.
 */
interface CacheCleaner {
    suspend fun clean(projectsToKeep: Set<String>)
}
