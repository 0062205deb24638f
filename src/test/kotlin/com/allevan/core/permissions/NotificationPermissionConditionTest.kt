package com.allevan.core.permissions

import android.Manifest
import android.content.Intent
import android.net.Uri
import app.commands.CommandFilter
import app.context.CommandContext
import app.localstorage.ProjectLocalStorage
import com.allevan.app.MainActivity
import com.allevan.lorroren.onboarding.recipe.OnboardingConfigurationStorage
import notificationcommands.NotificationCommands
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import theme.ThemeStore
import app.conditions2.ConditionEvaluator
import com.allevan.core.permissions.notification.conditions.NotificationPermissionCondition
import context.GlobalContextHolder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The notification permission condition as the core registers it (NotificationPermissionAssembly):
 * the system's answer, played by Robolectric's permission shadow, decides {"granted": true} and
 * {"granted": false}; the notification command (the lorroren NotificationAssembly) prompts for it.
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
    }

    @Test
    fun theNotificationCommandPromptsForThePermissionAndAnswersOnceGranted() {
        val onboarding = ThemeStore(GlobalContextHolder.resolve<ProjectLocalStorage>().projectKeys)
        GlobalContextHolder.resolve<OnboardingConfigurationStorage>().config.value!!.pages.forEach { onboarding.complete(it.id) }
        val application = shadowOf(RuntimeEnvironment.getApplication())
        application.denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The bundled links recipe's "notifications" route runs the command, as a Home link tap does.
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("floridasupercon://notifications"))).setup().get()
        repeat(400) { if (shadowOf(activity).lastRequestedPermission == null) { ShadowLooper.idleMainLooper(); Thread.sleep(25) } }
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(activity).lastRequestedPermission?.requestedPermissions?.toList())

        val command = GlobalContextHolder.get().resolve(CommandFilter::class, NotificationCommands.commandInfo.key)

        application.grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertEquals(true, runBlocking { command.matches(null, CommandContext(activity.supportFragmentManager.fragments.first())).first() })
    }
}
