/*
 * Passes a repository, a localization service and a LinksRepositoryKey (imported as LinkResolver)
 * into a new PerformersSearchProvider, in that order. Its parameters are typed, so unlike the
 * id-based bindings it needs no casts. The companion holds one shared instance.
 */
package app.di3

import localization.LocalizationService
import performers.PerformerRepository
import com.allevan.event.searchProvider.PerformersSearchProvider
import links.LinksRepositoryKey as LinkResolver

internal class PerformersSearchProviderFactory :
    (PerformerRepository, LocalizationService, LinkResolver) -> PerformersSearchProvider {

    override fun invoke(
        repository: PerformerRepository,
        localizationService: LocalizationService,
        linkResolver: LinkResolver,
    ): PerformersSearchProvider {
        return PerformersSearchProvider(
            repository,
            localizationService,
            linkResolver,
        )
    }

    companion object {
        val instance = PerformersSearchProviderFactory()
    }
}
