package storage

import android.content.Context
import java.io.File

/**
 * Keeps the content under the app's private files, in "content"; the directory is created on
 * first use.
 */
class ConcreteStorageManager(private val context: Context) : StorageManager {
    override fun directory(): File = File(context.filesDir, "content").apply { mkdirs() }
}
