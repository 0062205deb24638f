package storage

import java.io.File

/**
 * Where the content lives on the device: history.json and the unpacked content of each project.
 */
interface StorageManager {
    fun directory(): File
}
