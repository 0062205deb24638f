/*
 * Exposes the MixpanelRecipe constructor as a one-argument function that takes a
 * MixpanelConfigurationHolder, the shape MixpanelRecipeBinding passes to FeatureKit.resolveWith.
 */
package app.mixpanel.wiring

import com.allevan.mixpanel.recipe.MixpanelRecipe as MixpanelConfigurationHolder
import functions.OneArgFunction
import kotlin.jvm.internal.FunctionReferenceImpl as l_2
import mixpanel.MixpanelRecipe

// Constructor reference to MixpanelRecipe(MixpanelConfigurationHolder).
object MixpanelRecipeCtorRef : l_2(1, MixpanelRecipe::class.java, "<init>", "<init>(Lcom/allevan/mixpanel/recipe/MixpanelConfigurationHolder;)V", 0), OneArgFunction {
    /**
     * Each call creates a new MixpanelRecipe, and other argument types fail the cast.
     */
    override fun invoke(arg: Any?): Any { val holder = arg as MixpanelConfigurationHolder; return MixpanelRecipe(holder) }
}
