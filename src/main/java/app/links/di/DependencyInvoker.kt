/*
 * Resolves constructor arguments through a Resolver and passes them to a wrapped factory, with
 * kind choosing the factory's shape. Each dependency is requested with a Unit qualifier and a
 * fresh ParamsHolder, so the caller's parameters are not forwarded.
 */
package app.links.di

import android.content.Context
import common.BindingRegistration
import functions.BindingFactory
import functions.Function3
import links.LinksRepositoryKey
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.unwrap
import localization.LocalizationService
import com.allevan.lorroren.links.LinksConfigurationStorage
import performers.PerformerRepository

internal class DependencyInvoker(
	private val target: BindingRegistration,
	private val kind: Int,
) : BindingFactory {
	override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
		0 -> {
			val r = p1 as Resolver
			val p = p2 as ParamsHolder
			val f = target as BindingFactory
			val u = Unit
			// Context is resolved before storage because ConfigurationFactory casts its first
			// argument to Context and its second to LinksConfigurationStorage.
			val context = r.resolveProvider(Context::class, u, ParamsHolder()).unwrap()
			val holder = r.resolveProvider(LinksConfigurationStorage::class, u, ParamsHolder()).unwrap()
			f.invoke(context, holder)
		}
		else -> {
			val r = p1 as Resolver
			val p = p2 as ParamsHolder
			// Every kind other than 0 lands here, so target must then be a Function3 or the cast
			// throws ClassCastException.
			val f = target as Function3
			val u = Unit
			val performers = r.resolveProvider(PerformerRepository::class, u, ParamsHolder()).unwrap()
			val localization = r.resolveProvider(LocalizationService::class, u, ParamsHolder()).unwrap()
			val repositoryKey = r.resolveProvider(LinksRepositoryKey::class, u, ParamsHolder()).unwrap()
			f.invoke(performers, localization, repositoryKey)
		}
	}
}
