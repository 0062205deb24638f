package com.allevan.core.permissions

import android.Manifest
import app.commands.CommandFilter
import app.context.CommandContext
import app.localstorage.ProjectLocalStorage
import com.allevan.app.MainActivity
import com.allevan.lorroren.onboarding.recipe.OnboardingConfigurationStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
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
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val command = GlobalContextHolder.get().resolve(CommandFilter::class, NotificationCommands.commandInfo.key)
        val application = shadowOf(RuntimeEnvironment.getApplication())

        application.denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val answer = CoroutineScope(Dispatchers.Main).async { command.matches(null, CommandContext(activity.supportFragmentManager.fragments.first())).first() }
        repeat(200) { if (shadowOf(activity).lastRequestedPermission == null) { ShadowLooper.idleMainLooper(); Thread.sleep(25) } }
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(activity).lastRequestedPermission?.requestedPermissions?.toList())
        answer.cancel()

        application.grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertEquals(true, runBlocking { command.matches(null, CommandContext(activity.supportFragmentManager.fragments.first())).first() })
    }
}
