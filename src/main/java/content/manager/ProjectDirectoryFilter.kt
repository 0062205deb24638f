/*
 * Accepts only directories whose whole name matches the regex, since Regex.matches requires a full
 * match; plain files are rejected first.
 */
package content.manager

import java.io.File
import java.io.FileFilter

internal class ProjectDirectoryFilter(private val pattern: Regex) : FileFilter {
    override fun accept(file: File): Boolean = file.isDirectory
        && pattern.matches(file.name)
}
