/*
 * Extracts the entries of a zip archive into outputDir, running one coroutine per entry in the
 * supplied scope and waiting for all of them. extract first fills zipFile.b from the archive when
 * it is unset, then reads that model back through reflection and walks its headers. Each coroutine
 * opens streams over the model with the password, seeks to the entry, and then either creates a
 * directory or copies the bytes into a file. resolveOutputFile rejects names that resolve outside
 * outputDir, and ensureParentDirs runs directory creation under the instance lock.
 */
package zip

import g0.e2_2
import io.sentry.instrumentation.file.SentryFileOutputStream
import kotlinx.coroutines.Deferred
import app.event.r0_2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.nio.file.Files
import java.nio.file.attribute.FileTime
import java.util.regex.Matcher
import java.util.regex.Pattern

class ZipExtractor(
    private val scope: yy.d_2,
    private val zipFile: sz.a_2,
    private val password: CharArray,
    private val outputDir: File,
) {

    /**
     * Serialized because entries are extracted concurrently and may share a parent directory;
     * a directory entry may still create it meanwhile, so only a still-missing directory fails.
     */
    private fun ensureParentDirs(file: File) {
        synchronized(this) {
            val parentDir = file.parentFile
            if (parentDir != null && !parentDir.exists() && !parentDir.mkdirs() && !parentDir.isDirectory) {
                throw wz.a_2(
                    "Unable to create parent directories: $parentDir"
                )
            }
        }
    }

    private fun resolveOutputFile(fileHeader: zz.f_2, outputDir: String, fileName: String): File {
        fun sanitizeFileName(
            fileName: String,
            replaceChar: String
        ): String {
            // Replaces every forward or back slash with the replacement, so with "_" the name
            // "a/b\c" becomes "a_b_c"; quoteReplacement makes any $ or \ in the replacement
            // literal.
            return Pattern.compile("[/\\\\]")
                .matcher(fileName)
                .replaceAll(Matcher.quoteReplacement(replaceChar))
        }

        fun resolveOutputFileName(fileHeader: zz.f_2, outputDir: String, fileName: String): String {
            // A non-empty name is used unchanged, slashes included, and only an empty name falls
            // back to the sanitized header name.
            val sanitizedFileName = if (fileName.isNotEmpty()) fileName
            else sanitizeFileName(fileHeader.i, b00.d_2.a)
            return "$outputDir${b00.d_2.a}$sanitizedFileName"
        }

        val outputFile = File(resolveOutputFileName(fileHeader, outputDir, fileName))
        val outputDirPath = File(outputDir).canonicalPath
        // Appending the separator stops a sibling such as /out2/x from counting as inside /out;
        // with outputDir /out, the entry ../etc/x canonicalizes to /etc/x and fails the check
        // below.
        val outputDirPrefix =
            if (outputDirPath.endsWith(File.separator)) outputDirPath else outputDirPath + File.separator
        val outputFilePath = outputFile.canonicalPath
        // A path equal to the output directory itself is accepted, and anything else must lie
        // under the prefix.
        if (outputFilePath != outputDirPath && !outputFilePath.startsWith(outputDirPrefix)) {
            throw wz.a_2("Illegal file name: ${fileHeader.i}")
        }
        return outputFile
    }

    /**
     * Entries are extracted concurrently, one coroutine each; returns once all finish, and throws
     * when the wait or an entry is cancelled.
     */
    suspend fun extract(): Unit {
        val queuedFiles = mutableListOf<Deferred<Unit>>()
        val zipFileToExtract = zipFile.a
        // Reads the zip model if the zip file has not been read yet
        if (zipFile.b == null) {
            if (zipFileToExtract.exists()) {
                if (!zipFileToExtract.canRead())
                    throw wz.a_2("no read access for the input zip file")

                // The stream from zipFile.u() is closed by use whether or not parsing succeeds.
                try {
                    zipFile.u().use { rais ->
                        zipFile.b = xz.a_2().c(
                            rais,
                            zz.h_2(null, 4096)
                        ).apply { f = zipFileToExtract }
                    }
                } catch (e: wz.a_2) {
                    // A wz.a_2 is rethrown unchanged so it keeps its own kind, while any other
                    // IOException is wrapped and marked UNKNOWN.
                    throw e
                } catch (e: IOException) {
                    throw wz.a_2(e).apply { a = wz.a_2.a_3.UNKNOWN }
                }
            } else zipFile.b = zz.l_2().apply { f = zipFileToExtract }
        }
        val fileHeaders = zipFile.b?.a?.a ?: emptyList()

        // The zip model is only reachable through the zip file's private field
        fun getZipModel(zip: sz.a_2): zz.l_2 {
            val zipModelField = sz.a_2::class.java.getDeclaredField("b")
            zipModelField.setAccessible(true)
            return zipModelField.get(zip) as zz.l_2
        }

        val model = getZipModel(zipFile)

        for (fileHeader in model.a.a) {

            queuedFiles += r0_2.b(scope) {

                var inputStreamHeader: yz.h_2? = null
                var inputStream: yz.k_2? = null
                var outputStream: FileOutputStream? = null
                try {
                    inputStreamHeader = b00.f_2.c(model)
                    inputStream = yz.k_2(inputStreamHeader, password, zz.h_2(Charset.defaultCharset(), 262144))

                    // Split archives: switch to the part that holds this entry
                    if (inputStreamHeader.c) {
                        // The part switch happens only when c is set and d differs from the
                        // header's J, and d is then updated, so later entries in the same part
                        // skip the switch.
                        if (inputStreamHeader.d != fileHeader.J) {
                            inputStreamHeader.x(fileHeader.J)
                            inputStreamHeader.d = fileHeader.J
                        }
                    }

                    inputStreamHeader.a.seek(fileHeader.L)
                    inputStream.x(fileHeader)

                    var readLen: Int
                    val buff = ByteArray(262144)
                    val outputFile =
                        resolveOutputFile(fileHeader, outputDir.absolutePath, fileHeader.i)
                    // Directory entries are only created and never opened for writing, and a
                    // failed mkdirs is accepted when the directory already exists, for example
                    // because another entry's parent creation made it first.
                    if (fileHeader.I) {
                        if (!outputFile.exists()) {
                            if (!outputFile.mkdirs() && !outputFile.isDirectory) throw wz.a_2("Could not create directory: $outputFile")
                        }
                    } else {
                        // Parent creation goes through the shared lock before the file is opened,
                        // and the output stream is wrapped by Sentry's instrumentation factory.
                        ensureParentDirs(outputFile)
                        outputStream =
                            SentryFileOutputStream.Factory.create(FileOutputStream(outputFile), outputFile)
                        // Copies in 262144-byte chunks until read returns -1.
                        while (inputStream.read(buff, 0, buff.size).also { readLen = it } != -1) {

                            outputStream.write(buff, 0, readLen)
                        }

                    }
                    // If a method used here is missing at runtime (NoSuchMethodError), the time is
                    // set through File.setLastModified instead, and that fallback skips the d > 0
                    // and existence checks.
                    try {
                        val outputPath = outputFile.toPath()
                        b00.c_2.c(outputPath, fileHeader.K)

                        val lastModifiedTime: Long = fileHeader.d
                        // Zero or negative values and missing paths are skipped, and any exception
                        // from setting the time is swallowed, so the entry still counts as
                        // extracted.
                        if (lastModifiedTime > 0 && Files.exists(outputPath)) {
                            try {
                                Files.setLastModifiedTime(
                                    outputPath,
                                    FileTime.fromMillis(b00.g_2.c(lastModifiedTime)),
                                )
                            } catch (ignore: Exception) {
                            }
                        }
                    } catch (ignore: NoSuchMethodError) {
                        outputFile.setLastModified(b00.g_2.c(fileHeader.d))
                    }

                } finally {
                    // Runs on success, failure and cancellation alike, and the null checks cover a
                    // failure that happens before a stream was opened.
                    inputStreamHeader?.close()
                    inputStream?.close()
                    outputStream?.close()
                }
            }
        }

        e2_2.b(queuedFiles)
    }
}
