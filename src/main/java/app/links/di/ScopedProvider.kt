/*
 * Resolves one of three feature-level types through FeatureKit.resolveWith, chosen by kind. Every
 * branch passes the same resolver, a Unit qualifier, a fresh ParamsHolder and the delegate, so the
 * caller gets back whatever resolveWith returns for that class.
 */
package app.links.di

import app.di.FeatureKit
import functions.BindingFactory
import functions.OneArgFunction
import app.params.ParamsHolder
import app.resolve.Resolver
import com.allevan.lorroren.links.LinksConfigurationStorage
import firebase.FirebaseProvider
import performers.PerformerRepository

/**
 * Kind 0 provides LinksConfigurationStorage, 1 provides PerformerRepository, and any other value
 * provides FirebaseProvider, each through the delegate.
 */
internal class ScopedProvider(
	private val kind: Int,
	private val delegate: OneArgFunction,
) : BindingFactory {
	override fun invoke(p1: Any?, p2: Any?): Any? {
		// p1 must be a Resolver, or the cast throws ClassCastException.
		val r = p1 as Resolver
		val p = p2 as ParamsHolder
		val u = Unit
		return when (kind) {
			0 -> FeatureKit.resolveWith(r, LinksConfigurationStorage::class, u, ParamsHolder(), delegate)
			1 -> FeatureKit.resolveWith(r, PerformerRepository::class, u, ParamsHolder(), delegate)
			else -> FeatureKit.resolveWith(r, FirebaseProvider::class, u, ParamsHolder(), delegate)
		}
	}
}
