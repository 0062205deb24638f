/*
 * Casts its argument to RootViewConfigurationHolder and wraps it in a RootViewRecipe.
 */
package app.di2

import com.allevan.lorroren.rootview.RootViewRecipe

object RootViewHolderRefFactory : (Any) -> Any {
    override fun invoke(config: Any): Any =
        RootViewRecipe(config as RootViewConfigurationHolder)
}
