package storage

import java.io.File
import java.io.InputStream

/**
 * Where the content lives on the device: history.json and the unpacked content of each project;
 * and the files shipped with the app (the run configuration and the initial content archive).
 */
interface StorageManager {
    fun directory(): File

    fun openBundled(name: String): InputStream
}
