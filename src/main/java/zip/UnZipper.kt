/*
 * Suspending contract to extract a password-protected zip into a directory.
 */
package zip

import java.io.File

interface UnZipper {
    suspend fun unZipEncryptedFile(
        sourceZipFile: File,
        outputDirectory: File,
        password: String
    )
}
