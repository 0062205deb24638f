package zendabex.di

import com.allevan.zendabex.recipe.ZendaBexRecipe as ZendaBexConfigurationHolder
import app.beldavo.ZendaBexRecipe

/**
 * Builds ZendaBexRecipe from a configuration holder the resolver has already supplied.
 */
object SingletonConstructorRef : (ZendaBexConfigurationHolder) -> ZendaBexRecipe {
    override fun invoke(
        p1: ZendaBexConfigurationHolder,
    ): ZendaBexRecipe = ZendaBexRecipe(p1)
}
