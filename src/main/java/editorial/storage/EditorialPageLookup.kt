/*
 * Contract for setting a base directory and resolving editorial page file names to URIs.
 */
package editorial.storage

import android.net.Uri

interface EditorialPageLookup {
    fun setBasePath(path: String?)
    fun resolvePageUri(editorialPageFileName: String): Uri?
}
