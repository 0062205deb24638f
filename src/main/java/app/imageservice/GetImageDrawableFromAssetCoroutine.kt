/*
 * Loads an asset as a Drawable using two caches held by the service. The first is an LRU keyed by
 * file name, format and size. The second is a weak-reference map keyed by a hash of the file
 * bytes, so identical bytes under different names can share one decoded drawable. Cached and newly
 * decoded drawables are returned through wrapDrawable. A missing stream, a null decode or any
 * throwable yields null.
 */
package app.imageservice

import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import app.logging.errorWithDefaults
import com.allevan.core.asset.recipe.Asset
import java.io.ByteArrayInputStream
import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import java.nio.ByteBuffer

internal class GetImageDrawableFromAssetCoroutine(
    val service: ConcreteImageService,
    val asset: Asset,
    val format: Asset.Format.Variant,
    val size: Float?
) {
    suspend fun invoke(): Drawable? {
        val key = service.cacheKeyFor(asset.fileName, format, size)
        val cachedDrawable: Drawable? = service.drawableCache.get(key)
        // An LRU hit returns before the asset stream is opened.
        if (cachedDrawable != null) {
            return service.wrapDrawable(cachedDrawable)
        }
        try {
            val assetInputStream = service.assetsManager.getAssetInputStream(asset) ?: return null
            return assetInputStream.use { stream ->
                val bytes = stream.readBytes()
                val fileExtension = asset.fileName.split(".").last()
                // The extension match is case-sensitive, so "GIF" takes the bitmap path. On SDK
                // 29, GIFs also take the bitmap path. GIFs decoded here bypass both caches and
                // wrapDrawable.
                if (fileExtension.equals("gif", ignoreCase = false) && service.deviceInfo.sdkVersion() != 29) {
                    val source = ImageDecoder.createSource(ByteBuffer.wrap(ByteArrayInputStream(bytes).readBytes()))
                    ImageDecoder.decodeDrawable(source)
                } else {
                    val hash = service.hashOf(bytes)
                    val cache = service.drawableCache
                    val weakCache = service.weakCache
                    val weakReference: WeakReference<Drawable>? = weakCache.get(service.cacheKeyFor(hash, format, size))
                    val decodedBitmap: Drawable? = weakReference?.get()
                    // A weak-cache hit is copied into the LRU under the name-based key, so the
                    // next call returns at the first lookup.
                    if (decodedBitmap != null) {
                        cache.put(key, decodedBitmap)
                        service.wrapDrawable(decodedBitmap)
                    } else {
                        val newBitmap = service.decodeBitmap(bytes, fileExtension, asset, format, size)
                        val hashKey = service.cacheKeyFor(service.hashOf(bytes), format, size)
                        if (newBitmap != null) {
                            // A null decode is cached nowhere and leads to a null result.
                            cache.put(key, newBitmap)
                            weakCache.put(hashKey, WeakReference(newBitmap))
                        }
                        if (newBitmap != null) service.wrapDrawable(newBitmap) else null
                    }
                }
            }
        } catch (th: Throwable) {
            // A missing file returns null without logging. Every other throwable is logged before
            // returning null.
            if (th !is FileNotFoundException) {
                service.logger.errorWithDefaults("Image ${asset.fileName} couldn't be loaded", th)
            }
            return null
        }
    }
}
