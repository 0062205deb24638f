/*
 * Adapts resolver calls into the link feature's constructors. Kind 0 feeds a four-argument factory
 * from the Resolver, and any other kind defers to a ViewModel binding.
 */
package app.links.di

import android.content.Context
import androidx.lifecycle.ViewModel
import common.BindingRegistration
import app.di3.ViewModelBindings
import functions.BindingFactory
import app.binding.QuaternaryFactory
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.unwrap
import localization.LocalizationService
import com.allevan.lorroren.links.LinksConfigurationStorage
import kotlinx.serialization.json.Json

internal class DependencyProvider(
	private val target: BindingRegistration,
	private val kind: Int,
) : BindingFactory {
	override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
		0 -> {
			val r = p1 as Resolver
			val p = p2 as ParamsHolder
			val f = target as QuaternaryFactory
			val u = Unit
			val holder = r.resolveProvider(LinksConfigurationStorage::class, u, ParamsHolder()).unwrap()
			val localization = r.resolveProvider(LocalizationService::class, u, ParamsHolder()).unwrap()
			val json = r.resolveProvider(Json::class, u, ParamsHolder()).unwrap()
			val context = r.resolveProvider(Context::class, u, ParamsHolder()).unwrap()
			// The argument order matches LinksRepositoryFactory.create, which casts its arguments
			// as storage, localization, Json and Context.
			f.create(holder, localization, json, context)
		}
		else -> {
			val r = p1 as Resolver
			val p = p2 as ParamsHolder
			val f = target as ViewModelBindings
			// Unlike kind 0, this branch passes the caller's own resolver and ParamsHolder
			// straight to the binding, and the result must be a ViewModel or the cast throws.
			f.invoke(r, p) as ViewModel
		}
	}
}
