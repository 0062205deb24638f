package onboarding

import android.content.Context
import app.content.recipe.AssetOverrides
import com.allevan.lorroren.interests.recipe.InterestsConfigurationStore
import java.io.File

/**
 * The interests recipe read from the app's bundled assets (the overrides folder) instead of the
 * downloaded content.
 */
class OnboardingInterestsFactory(
    val context: Context,
    configurationHolder: InterestsConfigurationStore,
) : OnboardingInterestsFeature(configurationHolder), AssetOverrides {

    override val assetPath: String = recipeName

    override suspend fun loadConfigurationFrom(configFile: File) {
        super.loadConfigurationFrom(super<AssetOverrides>.getOverridesDir(context))
    }
}
