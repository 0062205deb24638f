package content.manager

import storage.StorageManager

internal class ConcreteProjectCleaner(private val fileSystem: StorageManager) : ProjectCleaner {
    override suspend fun cleanProjects(names: Set<String>) {
        val pattern = qy.j_2("[a-zA-Z0-9]*-[0-9]{4}")
        // Only directories whose names are missing from names are deleted, so an empty set deletes
        // them all. A null listing deletes nothing.
        fileSystem.rootDirectory().listFiles(ProjectDirectoryFilter(pattern))
            ?.filter { names.contains(it.name) == false }
            ?.forEach { fileSystem.delete(it) }
    }
}
