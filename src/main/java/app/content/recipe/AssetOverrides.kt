/*
 * Mirrors an asset folder into the cache under custom-overrides. getOverridesDir runs the
 * recursive copy for the implementer's assetPath and returns the mirrored directory.
 * copyAssetsToCache creates a directory for each folder and streams each leaf file through a
 * Sentry-wrapped stream.
 */
package app.content.recipe

import android.content.Context
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.File
import java.io.FileOutputStream

interface AssetOverrides {

    val assetPath: String

    fun getOverridesDir(context: Context): File {
        // The copy runs on every call and overwrites files already in the cache.
        copyAssetsToCache(context, assetPath)
        return File(context.cacheDir, "custom-overrides/$assetPath")
    }

    companion object {
        /** Mirrors the asset folder [source] into the cache; returns true when it has no children, so the caller copies it as a file. */
        fun copyAssetsToCache(context: Context, source: String): Boolean {
            val assets = context.assets
            var targetPath = source
            val contents = assets.list(targetPath)

            if (contents == null || contents.isEmpty()) {
                return true
            }

            if (!targetPath.endsWith("/")) {
                targetPath += "/"
            }

            File(context.cacheDir, "custom-overrides/$targetPath").mkdirs()
            // For source "a" holding "b.txt", the call on "a/b.txt" returns true, so the file is
            // written to custom-overrides/a/b.txt.
            contents.forEach { content ->
                if (copyAssetsToCache(context, targetPath + content)) {
                    val file = File(context.cacheDir, "custom-overrides/$targetPath$content")
                    SentryFileOutputStream.Factory.create(FileOutputStream(file), file).use { stream ->
                        assets.open(targetPath + content).use { input ->
                            input.copyTo(stream)
                        }
                    }
                }
            }
            return false
        }
    }
}
