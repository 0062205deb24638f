/*
 * Loads the maps configuration into the shared store by decoding text, writes it back encoded, and
 * can clear it.
 */
package maps.locations

import com.allevan.core.content.recipe.ContentRecipeKey
import serialization.SerializableFormat
import com.allevan.maps.recipe.MapsConfiguration
import com.allevan.maps.recipe.MapsConfigurationStore
import app.content.recipe.ConfigurationLoader
import app.content.recipe.Resettable

open class MapsRecipe(

    mapsConfigurationHolder: MapsConfigurationStore
) : ConfigurationLoader<MapsConfiguration, MapsConfigurationStore>(
    configurationHolder = mapsConfigurationHolder,
    decoder = { SerializableFormat.decodeLozLogErrors<MapsConfiguration>(it) },
    write = { configuration, file ->
        file.writeText(configuration.encodeToString())
    }), Resettable {
    override val key: ContentRecipeKey = ContentRecipeKey("Maps", 2)
    override val recipeName: String = "maps"

    override fun reset() {
        // With the value null, LocationRepository returns no locations until a configuration is
        // loaded again.
        configurationHolder.config.value = null
    }
}
