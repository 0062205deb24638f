package app.maps.di

import android.content.Context
import com.allevan.maps.recipe.MapsConfigurationHolder
import maps.locations.ContextMapsRecipe

/**
 * Matches the delegate shape of ContextRecipeResolver, which supplies the Context and holder.
 */
object ContextRecipeConstructorRef : (Context, MapsConfigurationHolder) -> Any {
    override fun invoke(context: Context, mapsConfigurationStore: MapsConfigurationHolder): Any {
        return ContextMapsRecipe(context = context, mapsConfigurationStore = mapsConfigurationStore)
    }
}
