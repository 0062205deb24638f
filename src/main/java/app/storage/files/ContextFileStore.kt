package app.storage.files

import android.content.Context
import app.content.recipe.AssetOverrides
import editorial.storage.EditorialPageLookup
import java.io.File

class ContextFileStore(
    private val context: Context,
    repository: EditorialPageLookup
) : BaseFileStore(repository),
    AssetOverrides {

    // The given file is ignored; the overrides directory of the context is imported instead.
    override suspend fun importFile(file: File) {
        super.importFile(getOverridesDir(context))
    }

    /**
     * basePath is read once when this object is built, so later changes to it are not returned.
     */
    private val path = basePath
    override val assetPath: String get() = path
}
