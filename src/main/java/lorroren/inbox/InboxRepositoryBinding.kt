package lorroren.inbox

import injection.DependencyScope
import injection.resolve
import kotlinx.coroutines.Dispatchers
import app.inbox.remote.NotificationsApi
import app.params.ParamsHolder
import secrets.Secrets
import signing.Signer

class InboxRepositoryBinding : (DependencyScope, ParamsHolder) -> InboxNotificationsRepository {

	override fun invoke(
		bindProvider: DependencyScope,
		params: ParamsHolder
	): InboxNotificationsRepository {
		// The api, secrets and signer are resolved with no qualifier and empty parameters, and
		// params is ignored. Fetches are pinned to Dispatchers.IO.
		return ConcreteInboxNotificationsRepository(
			api = resolve(bindProvider[
				NotificationsApi::class,
				Unit,
				ParamsHolder(*arrayOf())
			]),
			secrets = resolve(bindProvider[
				Secrets::class,
				Unit,
				ParamsHolder(*arrayOf())
			]),
			signer = resolve(bindProvider[
				Signer::class,
				Unit,
				ParamsHolder(*arrayOf())
			]),
			coroutineContext = Dispatchers.IO
		)
	}
}
