package app.interests2

import android.content.Context
import com.allevan.lorroren.interests.recipe.InterestsConfigurationHolder
import onboarding.OnboardingInterestsFactory

/**
 * With the constructor private, FACTORY is the only instance. Each call builds a new
 * OnboardingInterestsFactory from the context and holder.
 */
internal class RecipeContextFactory private constructor() : (Context, InterestsConfigurationHolder) -> Any {
    override fun invoke(context: Context, holder: InterestsConfigurationHolder): Any = OnboardingInterestsFactory(
        context,
        holder
    )

    companion object {
        val FACTORY: RecipeContextFactory = RecipeContextFactory()
    }
}
