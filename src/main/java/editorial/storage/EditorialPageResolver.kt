/*
 * Resolves editorial page names to file URIs under a base directory that can be changed at any
 * time, preferring the localized file name when localization returns one.
 */
package editorial.storage

import android.net.Uri
import localization.LocalizationService
import localization.localize
import java.io.File

class EditorialPageResolver(
    private val localizationService: LocalizationService,
) : EditorialPageLookup {

    private var basePath: String? = null

    override fun setBasePath(path: String?) {
        basePath = path
    }

    override fun resolvePageUri(editorialPageFileName: String): Uri? {
        // Returns null until setBasePath has been given a non-null path.
        val base = basePath ?: return null
        val candidate = File(File(base), localizationService.localize(editorialPageFileName) ?: editorialPageFileName)
        // A file that does not exist also yields null instead of an error.
        return if (candidate.exists()) {
            Uri.fromFile(candidate)
        } else {
            null
        }
    }
}
