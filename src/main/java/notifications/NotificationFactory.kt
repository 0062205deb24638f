/*
 * Builds the notification command around the notification permission service it is given.
 */
package notifications

import app.commands.CommandFilter
import app.notification.permission2.NotificationPermissionService
import notificationcommands.NotificationCommands

/** Constructor reference to NotificationCommands(NotificationPermissionService). */
object NotificationFactory : (Any?) -> CommandFilter {
    /**
     * Any other argument, null included, makes the cast throw.
     */
    override fun invoke(permissionService: Any?): CommandFilter = NotificationCommands(permissionService as NotificationPermissionService)
}
