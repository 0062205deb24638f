package registration

import android.content.Context
import app.content.recipe.AssetOverrides
import java.io.File

class RegistrationConfigurationStore(
        private val context: Context,
        registrationConfigurationHolder: RegistrationConfigurationHolder
) : BaseConfigurationStore(registrationConfigurationHolder), AssetOverrides {

    /**
     * Set once from fileName at construction. Later changes to fileName are not reflected here.
     */
    override val assetPath: String = fileName

    // Always loads from the overrides directory; the given file is not used.
    override suspend fun load(file: File) {
        super.load(getOverridesDir(context))
    }
}
