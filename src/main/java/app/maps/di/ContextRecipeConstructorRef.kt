/*
 * Adapts the ContextMapsRecipe constructor to a two-argument function, so a binding can build it
 * from a resolved Context and MapsConfigurationStore.
 */
package app.maps.di

import android.content.Context
import com.allevan.maps.recipe.MapsConfigurationStore
import maps.locations.ContextMapsRecipe

object ContextRecipeConstructorRef : (Context, MapsConfigurationStore) -> Any {
    override fun invoke(context: Context, mapsConfigurationStore: MapsConfigurationStore): Any {
        return ContextMapsRecipe(context = context, mapsConfigurationHolder = mapsConfigurationStore)
    }
}
