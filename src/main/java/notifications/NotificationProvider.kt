package notifications

import app.commands.CommandFilter
import app.notification.permission2.NotificationPermissionService
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.Scope

/** Binds the notification command: resolves the notification permission service and hands it to the factory. */
class NotificationProvider(private val factory: (Any?) -> CommandFilter) : (Scope, ParamsHolder) -> CommandFilter {
    override fun invoke(scope: Scope, params: ParamsHolder): CommandFilter =
        factory(ResolverUtils.unwrap(scope.resolveProvider(NotificationPermissionService::class, Unit, ParamsHolder())))
}
