/*
 * Exposes the MixpanelContextRecipe constructor as a two-argument BindingFactory, which fits the
 * Context-then-holder call that ContextRecipeBinding makes.
 */
package app.mixpanel.wiring

import android.content.Context
import com.allevan.mixpanel.recipe.MixpanelRecipe as MixpanelConfigurationHolder
import functions.BindingFactory
import kotlin.jvm.internal.FunctionReferenceImpl as l_2
import mixpanel.MixpanelContextRecipe

// Constructor reference to MixpanelContextRecipe(Context, MixpanelConfigurationHolder).
object MixpanelContextRecipeCtorRef : l_2(2, MixpanelContextRecipe::class.java, "<init>", "<init>(Landroid/content/Context;Lcom/allevan/mixpanel/recipe/MixpanelConfigurationHolder;)V", 0), BindingFactory {
    /**
     * The casts throw ClassCastException unless the arguments are a Context and a
     * MixpanelConfigurationHolder, in that order.
     */
    override fun invoke(first: Any?, second: Any?): Any { val context = first as Context; val holder = second as MixpanelConfigurationHolder; return MixpanelContextRecipe(context, holder) }
}
