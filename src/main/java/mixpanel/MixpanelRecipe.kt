/*
 * Sets up a ConfigurationLoader for the Mixpanel configuration. The holder, a decoder that turns
 * text into a MixpanelConfiguration and a writer that stores one as text in a file are all passed
 * to the superclass.
 */
package mixpanel

import app.content.recipe.ConfigurationLoader
import com.allevan.core.content.recipe.ContentRecipeKey
import serialization.SerializableFormat as KiboSerializable
import com.allevan.mixpanel.recipe.MixpanelConfiguration
import com.allevan.mixpanel.recipe.MixpanelRecipe as MixpanelConfigurationHolder
import java.io.File

open class MixpanelRecipe(
    configurationHolder: MixpanelConfigurationHolder
) : ConfigurationLoader<MixpanelConfiguration, MixpanelConfigurationHolder>(
    configurationHolder,
    MixpanelConfigDecoder(),
    MixpanelConfigWriter
) {

    final override val key = ContentRecipeKey("Mixpanel", 2)

    val name = "mixpanel"

    /**
     * Because this getter is final and returns name, subclasses share the "mixpanel" value, which
     * MixpanelContextRecipe also uses as its assetPath.
     */
    final override val recipeName: String get() = name

    internal class MixpanelConfigDecoder : (String) -> MixpanelConfiguration {

        override fun invoke(p1: String): MixpanelConfiguration {
            return KiboSerializable.decodeLozLogErrors<MixpanelConfiguration>(p1)
        }
    }
    internal object MixpanelConfigWriter : (MixpanelConfiguration, File) -> Unit {
        override fun invoke(p1: MixpanelConfiguration, p2: File) {
            // writeText replaces any existing content of the file with the encoded text.
            p2.writeText(p1.encodeToString())
        }
    }
}
