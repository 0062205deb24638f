package notificationcommands

import app.commands.CommandParser
import app.context.CommandContext
import app.notification.permission2.NotificationPermissionService
import com.allevan.lorroren.commands.system.CommandInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.take
import ui.PermissionRequester

/**
 * The notification command: asks the user for the notification permission (the system prompt,
 * through the notification permission service) and answers whether it is granted. Without a
 * hosting activity it answers false.
 */
class NotificationCommands(private val permissionService: NotificationPermissionService) : CommandParser<Unit>(1) {

    override fun createDefault(context: CommandContext?): Flow<Boolean> =
        (context?.unwrap() as? PermissionRequester)?.let { permissionService.requestPermission(it).take(1) } ?: flowOf(false)

    companion object {
        val commandInfo = CommandInfo(CommandInfo.Key("LorroRen.RequestNotificationPermission"))
    }
}
