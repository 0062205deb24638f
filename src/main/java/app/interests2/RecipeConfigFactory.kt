package app.interests2

import com.allevan.lorroren.interests.recipe.InterestsConfigurationHolder
import onboarding.OnboardingInterestsFeature

/**
 * Each call wraps the configuration holder in a new OnboardingInterestsFeature. FACTORY is a
 * shared instance.
 */
class RecipeConfigFactory : (InterestsConfigurationHolder) -> Any {
    override fun invoke(contents: InterestsConfigurationHolder): Any = OnboardingInterestsFeature(contents)

    companion object {
        val FACTORY: RecipeConfigFactory = RecipeConfigFactory()
    }
}
