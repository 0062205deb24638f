package app.maps.di

import com.allevan.maps.recipe.MapsConfigurationHolder
import maps.locations.MapsRecipe

/**
 * Builds a MapsRecipe from the configuration holder, typed as Any.
 */
object RecipeHolderConstructorRef : (MapsConfigurationHolder) -> Any {
    override fun invoke(
        mapsConfigurationStore: MapsConfigurationHolder
    ): Any {
        return MapsRecipe(mapsConfigurationStore)
    }
}
