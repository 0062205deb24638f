/*
 * Builds a new OnboardingInterestsFeature around the given InterestsConfigurationStore on each
 * call; FACTORY is a shared factory instance.
 */
package app.interests2

import com.allevan.lorroren.interests.recipe.InterestsConfigurationStore
import onboarding.OnboardingInterestsFeature

class RecipeConfigFactory : (InterestsConfigurationStore) -> Any {
    override fun invoke(contents: InterestsConfigurationStore): Any = OnboardingInterestsFeature(contents)

    companion object {
        val FACTORY: RecipeConfigFactory = RecipeConfigFactory()
    }
}
