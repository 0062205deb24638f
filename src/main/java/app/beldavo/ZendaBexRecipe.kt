/*
 * Loads and saves the ZendaBex configuration through ConfigurationLoader, using the holder passed
 * in as configurationHolder. Files are decoded with decodeLozLogErrors and written back as the
 * text of config.encodeToString().
 */
package app.beldavo

import app.content.recipe.ConfigurationLoader
import app.content.recipe.Resettable
import com.allevan.core.content.recipe.ContentRecipeKey
import serialization.SerializableFormat as KiboSerializable
import com.allevan.zendabex.recipe.ZendaBexConfiguration

open class ZendaBexRecipe(configHolder: com.allevan.zendabex.recipe.ZendaBexRecipe) : ConfigurationLoader<ZendaBexConfiguration, com.allevan.zendabex.recipe.ZendaBexRecipe>(
    configurationHolder = configHolder,
    decoder = KiboSerializable.Companion::decodeLozLogErrors,
    write = { config, file -> file.writeText(config.encodeToString()) },
), Resettable {

    // Final so subclasses keep this key and name; ContextualZendaBexRecipe also reuses
    // recipeName as its asset path.
    final override val key: ContentRecipeKey = ContentRecipeKey("ZendaBex", 1)
    final override val recipeName: String = "zendaBex"

    override fun reset() {
        // Resetting only clears the holder's config value to null. The shown code does not touch
        // any file on disk.
        configurationHolder.config.value = null
    }
}
