/*
 * Creates an OnboardingInterestsFactory from an Android Context and an InterestsConfigurationStore
 * on each call; because the constructor is private, FACTORY is the only instance of this factory.
 */
package app.interests2

import android.content.Context
import com.allevan.lorroren.interests.recipe.InterestsConfigurationStore
import onboarding.OnboardingInterestsFactory

internal class RecipeContextFactory private constructor() : (Context, InterestsConfigurationStore) -> Any {
    override fun invoke(context: Context, holder: InterestsConfigurationStore): Any = OnboardingInterestsFactory(
        context,
        holder
    )

    companion object {
        val FACTORY: RecipeContextFactory = RecipeContextFactory()
    }
}
