package registration

import android.content.Context
import app.configuration.RegistrationRecipe
import app.content.recipe.AssetOverrides
import java.io.File

class RegistrationConfigurationStore(
        private val context: Context,
        registrationConfigurationHolder: RegistrationConfigurationHolder
) : RegistrationRecipe(registrationConfigurationHolder), AssetOverrides {

    /**
     * Set once from fileName at construction. Later changes to fileName are not reflected here.
     */
    override val assetPath: String = recipeName

    // Always loads from the overrides directory; the given file is not used.
    override suspend fun loadConfigurationFrom(file: File) {
        super.loadConfigurationFrom(getOverridesDir(context))
    }
}
