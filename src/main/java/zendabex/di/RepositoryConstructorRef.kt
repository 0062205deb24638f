package zendabex.di

import android.content.Context
import com.allevan.zendabex.recipe.ZendaBexRecipe as ZendaBexConfigurationHolder
import app.beldavo.ContextualZendaBexRecipe

/**
 * Builds ContextualZendaBexRecipe; its shape matches the delegate that ContextAwareBinding
 * expects.
 */
object FactoryConstructorRef : (Context, ZendaBexConfigurationHolder) -> ContextualZendaBexRecipe {
    override fun invoke(
        p1: Context,
        p2: ZendaBexConfigurationHolder,
    ): ContextualZendaBexRecipe = ContextualZendaBexRecipe(p1, p2)
}
