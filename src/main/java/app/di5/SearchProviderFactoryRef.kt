/*
 * Builds an ActivitiesSearchProvider from its three inputs, passing them in the same order. Unlike
 * the other factory refs here, it is typed by argument and result instead of returning Any.
 */
package app.di5

import app.activity.data.ActivityRepository
import com.allevan.event.searchProvider.ActivitiesSearchProvider
import links.LinksRepositoryKey as LinkResolver
import localization.LocalizationService

object SearchProviderFactoryRef : Function3<ActivityRepository, LocalizationService, LinkResolver, ActivitiesSearchProvider> {
   override fun invoke(
      p0: ActivityRepository,
      p1: LocalizationService,
      p2: LinkResolver,
   ): ActivitiesSearchProvider {
      return ActivitiesSearchProvider(p0, p1, p2)
   }
}
