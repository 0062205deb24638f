/*
 * Builds the inbox repository, resolving its NotificationsApi, Secrets and Signer from the scope
 * with empty parameters and fixing fetches to Dispatchers.IO.
 */
package lorroren.inbox

import scope.Scope
import app.resolve.ResolverUtils
import kotlinx.coroutines.Dispatchers
import app.inbox.remote.NotificationsApi
import app.params.ParamsHolder
import secrets.Secrets
import signing.Signer

class InboxRepositoryBinding : (Scope, ParamsHolder) -> InboxNotificationsRepository {

	override fun invoke(
		bindProvider: Scope,
		params: ParamsHolder
	): InboxNotificationsRepository {
		// Each invoke builds a new repository from fresh resolutions, and params is not used.
		return ConcreteInboxNotificationsRepository(
			api = ResolverUtils.unwrap(bindProvider.resolveProvider(
				NotificationsApi::class,
				Unit,
				ParamsHolder(*arrayOf())
			)),
			secrets = ResolverUtils.unwrap(bindProvider.resolveProvider(
				Secrets::class,
				Unit,
				ParamsHolder(*arrayOf())
			)),
			signer = ResolverUtils.unwrap(bindProvider.resolveProvider(
				Signer::class,
				Unit,
				ParamsHolder(*arrayOf())
			)),
			coroutineContext = Dispatchers.IO
		)
	}
}
