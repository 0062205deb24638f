package maps.locations

import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.core.data.KiboSerializable
import com.allevan.maps.recipe.MapsConfiguration
import com.allevan.maps.recipe.MapsConfigurationStore
import app.content.recipe.ConfigurationLoader
import app.content.recipe.Resettable

/**
 * Configuration is read and written as text through KiboSerializable.
 */
open class MapsRecipe(

    mapsConfigurationHolder: MapsConfigurationStore
) : ConfigurationLoader<MapsConfiguration, MapsConfigurationStore>(
    configurationHolder = mapsConfigurationHolder,
    readString = { KiboSerializable.decodeFromString<MapsConfiguration>(it) },
    writeString = { configuration, file ->
        file.writeText(configuration.encodeToString())
    }), Resettable {
    override val key: ContentRecipeKey = ContentRecipeKey("Maps", 2)
    override val name: String = "maps"

    override fun reset() {
        // Clearing the stored configuration makes LocationRepository return empty lists until one
        // is read again.
        configurationHolder.configuration.value = null
    }
}
