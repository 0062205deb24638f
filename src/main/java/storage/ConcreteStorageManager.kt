package storage

import android.content.Context
import java.io.File
import java.io.InputStream

/**
 * Keeps the content under the app's private files, in "content"; the directory is created on
 * first use. Bundled files are the APK's assets.
 */
class ConcreteStorageManager(private val context: Context) : StorageManager {
    override fun directory(): File = File(context.filesDir, "content").apply { mkdirs() }

    override fun openBundled(name: String): InputStream = context.assets.open(name)
}
