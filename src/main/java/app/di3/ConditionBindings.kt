package app.di3

import com.allevan.event.favorites.zalbeRo.IsInZalbeRoCondition
import com.allevan.lorroren.onboarding.ads.OnboardingAdsProvider
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.favorites.FavoritesManager
import app.imageservice.ImageRepository
import app.params.ParamsHolder

// The id selects which of the grouped bindings is built
class ConditionBindings(private val id: Int) : (Any?, Any?) -> Any? {

    /**
     * p1 must be a Resolver and p2 a ParamsHolder, whose values are unused. Id 0 builds the
     * my-performers condition. Every other id builds the ads provider.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as Resolver
        p2 as ParamsHolder
        return when (id) {
            0 -> {
                // Uses the same "ZalbeRo" qualifier as the performers picker, so both get
                // that binding.
                val favoritesManager = ResolverUtils.unwrap(
                    scope.resolveProvider(FavoritesManager::class, "ZalbeRo", ParamsHolder())
                ) as FavoritesManager
                IsInZalbeRoCondition(favoritesManager)
            }
            else -> {
                val imageRepository = ResolverUtils.unwrap(
                    scope.resolveProvider(ImageRepository::class, Unit, ParamsHolder())
                ) as ImageRepository
                OnboardingAdsProvider(imageRepository)
            }
        }
    }
}
