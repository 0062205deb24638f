/*
 * Wraps its argument, which must be a RootViewConfigurationHolder, into a RootViewRecipe.
 */
package app.di2

import com.allevan.lorroren.rootview.RootViewRecipe

object RootViewHolderFactory : (Any) -> Any {
    override fun invoke(config: Any): Any {
        return RootViewRecipe(config as RootViewConfigurationHolder)
    }
}
