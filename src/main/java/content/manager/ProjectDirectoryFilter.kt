package content.manager

import java.io.File
import java.io.FileFilter

internal class ProjectDirectoryFilter(private val pattern: qy.j_2) : FileFilter {
    /**
     * Non-directories are rejected before the name is tested.
     */
    override fun accept(file: File): Boolean = file.isDirectory
        && pattern.b(file.name)
}
