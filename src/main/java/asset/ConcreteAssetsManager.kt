/*
 * Resolves the assets in a recipe's current configuration against two sources: files bundled under
 * the app's content folder, and files downloaded over HTTP into the storage directory. Names from
 * both sources are merged to decide what is available, what to fetch and what to clean up. The
 * bundled list is read once and then cached. Downloads run on the given dispatcher, write to a
 * temporary file and rename it into place. loadMissingAssets starts its downloads in a supervised
 * scope and returns without waiting for them.
 */
package asset

import android.webkit.URLUtil
import com.allevan.core.asset.recipe.Asset
import com.allevan.core.asset.recipe.AssetsRecipe
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.Logger2
import app.logging.errorWithDefaults
import app.logging.info
import okhttp3.OkHttpClient
import okhttp3.Request

private const val INSTALLATION_CONTENT_PATH = "content"

class ConcreteAssetsManager(
    private val coreAPI: OkHttpClient,
    private val storage: AssetsStorage,
    private val configuration: AssetsRecipe,
    private val logger: Logger2,
    private val dispatcher: CoroutineDispatcher
): AssetsManager {

    /**
     * Bundled asset names. Filled by the first installedAssetNames call and reused after that; it
     * is never refreshed.
     */
    private var assetNames: Set<String>? = null
    /**
     * SupervisorJob keeps one failed launched job from cancelling the scope, so later
     * loadMissingAssets calls can still launch.
     */
    private val scope = CoroutineScope(dispatcher + SupervisorJob())

    override suspend fun downloadAsset(asset: Asset): File = withContext(dispatcher) {
        val downloadUrl = asset.url
        // A malformed URL throws FileSystemException, labelled with the asset name, before any
        // request is made.
        validateUrl(downloadUrl, File(asset.name))
        val outputPath = storage.getDownloadDirectory()

        // The saved file takes its name from the URL path, not from asset.name, so the name
        // lookups elsewhere find it only when the two match.
        download(downloadUrl, outputPath).also {
            logger.info("Success download asset: $asset")
        }
    }

    /**
     * A null name returns null without reading the configuration. Otherwise it returns the first
     * asset with an equal name, or null.
     */
    override fun getAsset(name: String?): Asset? =
        name?.let { assetName ->
            (configuration.config.value ?: throw AssetsException.NoConfigurationException(null))
                .assets.firstOrNull { asset -> asset.name == assetName }
        }

    override suspend fun cleanUnusedAssets() {
        val downloadedAssets = downloadedAssets()
        val expectedAssets = configuration.config.value?.assets?.map { it.name }
            ?: throw AssetsException.NoConfigurationException(null)
        val installedAssets = installedAssetNames()
        // Example: downloaded {a, b, c}, expected [a] and bundled {c} leave {b}.
        val unusedAssets = downloadedAssets - expectedAssets.toSet() - installedAssets
        storage.deleteAssetsExcept(unusedAssets)
    }

    override suspend fun loadMissingAssets() {
        val installedAssets = installedAssetNames()
        val downloadedAssets = downloadedAssets()
        // Names that are bundled or already on disk are skipped, as are assets whose excluded flag
        // is true; a null flag still downloads.
        val takenOver = installedAssets + downloadedAssets
        // Because the comparator swaps its operands, nullsFirst ends up putting assets without a
        // priority last; toSet keeps the sorted order.
        val expectedAssets = configuration.config.value?.assets
            ?.filter { !takenOver.contains(it.name) && it.excluded != true }
            ?.sortedWith(AssetPriorityComparator(nullsFirst(naturalOrder<Int>()))) // sort by priority, highest first
            ?.toSet()
            ?: throw AssetsException.NoConfigurationException(null)

        // Resolved before launching, so the directory is fetched in the caller's coroutine.
        val outputPath = storage.getDownloadDirectory()
        // Returns once the job is started. Assets are fetched one after another, and a failure
        // only skips that asset.
        scope.launch {
            expectedAssets.forEach {
                try {
                    download(it.url, outputPath)
                } catch (e: Throwable) {
                    // IOException (an HTTP error status included) is dropped silently; any other error
                    // is logged.
                    if (e !is IOException)
                        logger.errorWithDefaults(
                            "Couldn't download one or more assets",
                            e
                        )
                }
            }
        }
    }

    override suspend fun availableAssets(): Set<Asset> = withContext(dispatcher) {
        // A name present in both sources counts once, because the sets are merged.
        val names = downloadedAssets() + installedAssetNames()
        configuration.config.value?.assets?.filter { names.contains(it.name) }?.toSet()
            ?: throw AssetsException.NoConfigurationException(null)
    }

    @Throws(IOException::class)
    override suspend fun getAssetInputStream(asset: Asset): InputStream? {
        val name = asset.name
        return when {
            // A bundled copy wins over a downloaded file of the same name. The caller receives an
            // open stream to close.
            installedAssetNames().contains(name) -> storage.getAssetManager().open("$INSTALLATION_CONTENT_PATH/$name")
            downloadedAssets().contains(name) -> {
                val input = File(storage.getDownloadDirectory(), name)
                input.inputStream()
            }
            else -> null
        }
    }

    @Throws(IOException::class)
    private fun installedAssetNames(): Set<String> =
        assetNames ?: run {
            storage.getAssetManager().list(INSTALLATION_CONTENT_PATH)?.toSet().orEmpty()
                .also { assetNames = it }
        }

    /**
     * Lists the folder on every call, so new downloads show up, including files still being
     * written under their temporary names.
     */
    private suspend fun downloadedAssets(): Set<String> =
        storage.getDownloadDirectory().list().orEmpty().toSet()

    /**
     * Stores the body of [url] in [outputPath] under the URL's file name (without its query),
     * through a temporary file so a failed download never leaves half-written data. An HTTP error
     * status throws an IOException.
     */
    private suspend fun download(url: String, outputPath: File): File = withContext(dispatcher) {
        // use closes the response on every path, including the ones that throw.
        coreAPI.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("Download of $url failed with HTTP ${response.code}")
            }
            val fileName = url.substringBefore('?').substringAfterLast('/').ifEmpty { "downloadFile" }
            val targetFile = File(outputPath, fileName)
            // A temporary file of its own, so two downloads of one URL never write into each other.
            val tempFile = File.createTempFile("${fileName}_", ".temp", outputPath)
            try {
                tempFile.outputStream().use { output -> response.body!!.byteStream().copyTo(output) }
            } catch (ex: Exception) {
                tempFile.delete()
                throw IOException("Response body stream was closed while downloading $url", ex)
            }
            // && binds before ||, so a failed delete of an existing target skips the rename.
            // Either failure removes the temporary file and throws.
            if (targetFile.exists() && !targetFile.delete() || !tempFile.renameTo(targetFile)) {
                tempFile.delete()
                throw IOException("Cannot move temporary file to destination ${targetFile.absolutePath}")
            }
            targetFile
        }
    }

    /**
     * The file only labels the exception; nothing is read from or written to it.
     */
    private fun validateUrl(url: String, file: File) {
        if (!URLUtil.isValidUrl(url)) {
            throw FileSystemException(file, reason = "URL $url is invalid")
        }
    }
}
