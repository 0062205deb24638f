/*
 * Exposes the MapsRecipe constructor as a one-argument function that takes the
 * MapsConfigurationStore.
 */
package app.maps.di

import com.allevan.maps.recipe.MapsConfigurationStore
import maps.locations.MapsRecipe

object RecipeHolderConstructorRef : (MapsConfigurationStore) -> Any {
    override fun invoke(
        mapsConfigurationStore: MapsConfigurationStore
    ): Any {
        return MapsRecipe(mapsConfigurationStore)
    }
}
