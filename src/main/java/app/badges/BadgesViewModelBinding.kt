/*
 * Provider that delegates to provide, passing the BadgesRepository class, a Unit qualifier, empty
 * params and the view model factory.
 */
package app.badges

import app.badges.data.BadgesRepository
import app.di.provide
import app.params.ParamsHolder
import app.resolve.Resolver

class BadgesViewModelBinding(
    val factory: (BadgesRepository) -> BadgesViewModel
) : (Resolver, ParamsHolder) -> Any {
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any {
        return provide(resolver, BadgesRepository::class, Unit, ParamsHolder(*arrayOf()), factory)
    }
}
