package lorroren.inbox

import injection.DependencyScope
import injection.resolve
import kotlinx.coroutines.Dispatchers
import app.inbox.remote.NotificationsApi
import parameters.Parameters
import secrets.Secrets
import signing.Signer

class InboxRepositoryBinding : (DependencyScope, Parameters) -> InboxNotificationsRepository {

	override fun invoke(
		bindProvider: DependencyScope,
		params: Parameters
	): InboxNotificationsRepository {
		// The api, secrets and signer are resolved with no qualifier and empty parameters, and
		// params is ignored. Fetches are pinned to Dispatchers.IO.
		return ConcreteInboxNotificationsRepository(
			api = resolve(bindProvider[
				NotificationsApi::class,
				Unit,
				Parameters(*arrayOf())
			]),
			secrets = resolve(bindProvider[
				Secrets::class,
				Unit,
				Parameters(*arrayOf())
			]),
			signer = resolve(bindProvider[
				Signer::class,
				Unit,
				Parameters(*arrayOf())
			]),
			coroutineContext = Dispatchers.IO
		)
	}
}
