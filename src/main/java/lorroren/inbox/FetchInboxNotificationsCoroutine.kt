/*
 * Builds a fetch body that signs with the notificationInboxApi secret, passing null as the first
 * argument, and sends the signed result with the inbox id.
 */
package lorroren.inbox

import com.allevan.lorroren.inbox.Notifications
import kotlinx.coroutines.CoroutineScope
import secrets.MissingSecretException

/**
 * A missing secret throws MissingSecretException before signing or any API call.
 */
internal fun fetchInboxNotificationsCoroutine(
	repository: ConcreteInboxNotificationsRepository,
	inboxId: String
): suspend CoroutineScope.() -> Notifications = {
	val api = repository.api
	val signer = repository.signer
	val secret = repository.secrets.secrets["notificationInboxApi"]
		?: throw MissingSecretException("notificationInboxApi secret missing", null)
	val request = signer.sign(null, secret)
	api.fetchNotifications(
		inboxId,
		request
	)
}
