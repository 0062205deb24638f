package com.allevan.core.permissions

import testing.startApp
import testing.waitFor
import android.Manifest
import app.commands.CommandFilter
import app.context.CommandContext
import notificationcommands.NotificationCommands
import org.robolectric.Robolectric
import app.conditions2.ConditionEvaluator
import com.allevan.core.permissions.notification.conditions.NotificationPermissionCondition
import context.GlobalContextHolder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import permissions.PermissionHandler
import app.modules2.ConcretePermissionManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The notification permission condition as the core registers it (NotificationPermissionAssembly):
 * the system's answer, played by Robolectric's permission shadow, decides {"granted": true} and
 * {"granted": false}; the notification command (the lorroren NotificationAssembly) prompts for it, with the
 * settings panel's launcher registered by the activity.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationPermissionConditionTest {

    @Test
    fun theConditionFollowsTheGrantedAndTheDeniedPermission() {
        val condition = GlobalContextHolder.get().resolve(ConditionEvaluator::class, NotificationPermissionCondition.KEY)
        val granted = Json.parseToJsonElement("""{"granted": true}""")
        val application = shadowOf(RuntimeEnvironment.getApplication())

        application.denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertEquals(false, condition.check(granted))
        assertEquals(true, condition.check(Json.parseToJsonElement("""{"granted": false}""")))

        application.grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertEquals(true, condition.check(granted))
        assertEquals(true, runBlocking { condition.checkFlow(granted).first() })
        assertEquals(false, runBlocking { condition.checkFlow(Json.parseToJsonElement("""{"granted": false}""")).first() })
    }

    @Test
    fun theNotificationCommandPromptsForThePermissionAndAnswersOnceGranted() {
        val application = shadowOf(RuntimeEnvironment.getApplication())
        application.denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The bundled links recipe's "notifications" route runs the command, as a Home link tap does.
        val activity = startApp("notifications")
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), waitFor { shadowOf(activity).lastRequestedPermission }.requestedPermissions?.toList())
        // The settings panel's launcher, registered when the activity is created (its ON_CREATE callback).
        assertNotNull((GlobalContextHolder.resolve<PermissionHandler>() as ConcretePermissionManager).settingsLauncher)

        val command = GlobalContextHolder.get().resolve(CommandFilter::class, NotificationCommands.commandInfo.key)

        application.grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertEquals(true, runBlocking { command.matches(null, CommandContext(activity.supportFragmentManager.fragments.first())).first() })
    }
}
