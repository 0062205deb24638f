package com.allevan.lorroren.multiproject

import testing.startApp
import testing.startController
import testing.waitFor
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.storage.pelvaliaStorage
import app.ticketing.calrerelStorage
import kotlinx.coroutines.flow.first
import com.allevan.floridasupercon.R
import com.allevan.pelvalia.account.registerAttendee
import content.manager.ContentManager
import context.GlobalContextHolder
import java.io.File
import java.nio.file.Files
import localization.LocalizationService
import localization.localize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import servers.core.CoreServer

/**
 * From the start: the "projects" route link opens the project switcher with the bundled projects,
 * the current one checked; picking the other one and confirming brings its content from its
 * content server (the core stand-in) and the app runs on it. A project whose server has no content
 * gives an alert, and the app stays on its project. After a switch, newer content of the project
 * switched to comes over the air as that project's.
 */
@RunWith(RobolectricTestRunner::class)
class ProjectSwitchingTest {
    @Test
    fun pickingAnotherProjectSwitchesTheAppToItsContent() {
        CoreServer(8480).start().use { server ->
            val winter = Files.createTempDirectory("winter").toFile()
            File("src/main/content/initial-content").copyRecursively(winter)
            File(winter, "localization/en.json").apply { writeText(readText().replace("\"Home\"", "\"Winter\"")) }
            File(winter, "core/config.json").apply { writeText(readText().replace("\"uuid\": \"floridasupercon\"", "\"uuid\": \"floridasupercon-winter\"")) }
            server.publish("floridasupercon-winter", 1, 1, winter)
            val controller = startController("projects")
            val list = waitFor(60) { find(controller.get().supportFragmentManager) }
            val rows = (0 until list.childCount).map { list.getChildAt(it) as CheckedTextView }
            assertEquals(listOf("Florida Supercon", "Florida Supercon Winter"), rows.map { it.text.toString() })
            assertTrue(rows[0].isChecked)

            GlobalContextHolder.resolve<manager.RegistrationManager>() // the registration opened on this project
            val passcodes = GlobalContextHolder.resolve<allevan.draftcontent.DraftContentManager>().passcodeFlow()!! // as the session and the draft banner take it
            // Its badges seen, and its tickets opened while logged in.
            GlobalContextHolder.resolve<app.badges.data.BadgeLocalDataSource>().saveBadges(listOf(app.badges.data.Badge.fromJson(kotlinx.serialization.json.buildJsonObject { put("id", kotlinx.serialization.json.JsonPrimitive("b1")) })))
            GlobalContextHolder.resolve<app.badges.data.BadgesRepository>()
            val tickets = com.allevan.ticketing.providers.ProviderInfo(com.allevan.ticketing.providers.ProviderInfo.Key("Ticketing.Calrerel"), com.allevan.ticketing.providers.ProviderInfo.Id("calrerel"), kotlinx.serialization.json.Json.parseToJsonElement("""{"apiUrl":"http://localhost:8791/api/"}"""))
            GlobalContextHolder.resolve<app.ticketing.scan.DrareNoRepository>().create(tickets)
            GlobalContextHolder.resolve<app.localstorage.ProjectLocalStorage>().calrerelStorage().key.set("k")
            rows[1].performClick()
            continueButton(list).performClick()
            val strings = GlobalContextHolder.resolve<LocalizationService>()
            waitFor(60) { GlobalContextHolder.resolve<ContentManager>().latest()?.takeIf { it.project == "floridasupercon-winter" && strings.localize("tabBar.home") == "Winter" } }

            // A registration there is that project's: the attendee, fetched with its token, is kept in its storage.
            servers.pelvalia.PelvaliaServer().start().use { it.registerAttendee("Ada", "Lovelace", "ada@example.com") }
            assertEquals("Lovelace", GlobalContextHolder.resolve<app.localstorage.ProjectLocalStorage>().pelvaliaStorage().state.get().attendee?.lastName)
            // Its API calls are signed with that attendee's token.
            val token = GlobalContextHolder.resolve<app.localstorage.ProjectLocalStorage>().pelvaliaStorage().authToken.get()
            assertTrue(token != null && token == GlobalContextHolder.resolve<auth.AuthProvider>().authToken())
            // Its badges screen starts from its own cache (none, and the server is down), not the former project's.
            assertEquals(null, runCatching { kotlinx.coroutines.runBlocking { GlobalContextHolder.resolve<app.badges.data.BadgesRepository>().getBadges("http://127.0.0.1:9/").first() } }.getOrNull())
            // A ticket logout there logs out of its own tickets only.
            GlobalContextHolder.resolve<app.ticketing.scan.DrareNoRepository>().create(tickets).logout()
            assertEquals("k", GlobalContextHolder.resolve<app.localstorage.ProjectLocalStorage>().forProject("floridasupercon").calrerelStorage().key.get())
            // A check-in made there while the Pelvalia server is down lands once it is back, signed with that project's secret.
            preferences.preferencesOf(GlobalContextHolder.resolve<app.localstorage.ProjectLocalStorage>().projectKeys).secret().set("winter-secret")
            val port = java.net.ServerSocket(0).use { it.localPort }
            val checkIn = com.allevan.pelvalia.account.openFeature("Pelvalia.ElveTix", """{"checkinUrl":"http://127.0.0.1:$port/api/checkins/","analytics":{"screenName":"check_in"}}""") as elvetix.ElvetixLayout
            checkIn.code.setText("hall-w")
            checkIn.button.performClick()
            waitFor(60) { GlobalContextHolder.resolve<com.allevan.core.deferredcommand.DeferredCommandManager>().pending.value.takeIf { it.isNotEmpty() } }
            servers.pelvalia.PelvaliaServer(port, setOf("winter-secret")).start().use { pelvalia -> waitFor(60) { pelvalia.checkIns.takeIf { it.isNotEmpty() } } }

            // The reminders follow the project switched to: an item added to its My Schedule gets its reminder.
            org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
            GlobalContextHolder.resolve<ui.ScheduleReminders>().setLeadMinutes(15)
            GlobalContextHolder.resolve<app.favorites.FavoritesManager<Long>>("MySchedule").addFavorite(object : app.favorites.ItemIdProvider<Long> { override val itemId = 5L })
            waitFor(60) { androidx.work.WorkManager.getInstance(controller.get()).getWorkInfosByTag("tag.scheduleReminders").get().takeIf { it.any { w -> w.state == androidx.work.WorkInfo.State.ENQUEUED } } }
            // So do the automations, once listening to its My Activities: activity 4 joining it brings its only schedule item (3) into its My Schedule.
            val myActivities = GlobalContextHolder.resolve<app.favorites.FavoritesManager<Long>>("MyActivities")
            waitFor(60) { ((myActivities.favoritesFlow as kotlinx.coroutines.flow.MutableStateFlow<*>).subscriptionCount.value >= 2).takeIf { it } }
            Thread.sleep(300) // a subscriber reads the set it starts from just after it is counted
            myActivities.addFavorite(object : app.favorites.ItemIdProvider<Long> { override val itemId = 4L })
            waitFor(60) { GlobalContextHolder.resolve<app.favorites.FavoritesManager<Long>>("MySchedule").favoriteIds.takeIf { 3L in it } }

            File(winter, "localization/en.json").apply { writeText(readText().replace("\"Winter\"", "\"Winter 2\"")) }
            server.publish("floridasupercon-winter", 2, 1, winter)
            controller.pause().resume()
            val updated = waitFor(60) { GlobalContextHolder.resolve<ContentManager>().latest()?.takeIf { it.version == 2 && strings.localize("tabBar.home") == "Winter 2" } }
            assertEquals("floridasupercon-winter", updated.project)

            // A draft passcode set there reaches what follows the passcode (the session, the draft banner).
            server.publish("floridasupercon", 2, 1, winter, draftPasscode = "1234")
            kotlinx.coroutines.runBlocking { GlobalContextHolder.resolve<allevan.draftcontent.DraftContentManager>().setPasscode("1234") }
            assertEquals("1234", kotlinx.coroutines.runBlocking { passcodes.first() })
        }
    }

    @Test
    fun aProjectWithoutContentShowsAnErrorAndStaysOnTheCurrentOne() {
        CoreServer(8480).start().use {
            val list = openSwitcher()
            // The screen takes its colours at once: its view keeps the touches on it.
            waitFor(10) { org.robolectric.Shadows.shadowOf(list.parent as View).onTouchListener }
            list.getChildAt(1).performClick()
            continueButton(list).performClick()
            assertFalse(continueButton(list).isEnabled)

            val alert = waitFor(60) { ShadowDialog.getLatestDialog() as? AlertDialog }
            assertEquals("An error occurred", alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            waitFor(60) { continueButton(list).takeIf { it.isEnabled } }
            assertEquals("floridasupercon", GlobalContextHolder.resolve<ContentManager>().latest()?.project)
        }
    }

    private fun openSwitcher(): RecyclerView {
        val activity = startApp("projects")
        return waitFor(60) { find(activity.supportFragmentManager) }
    }

    private fun continueButton(list: RecyclerView): View = (list.parent as View).findViewById(R.id.bMultiNorriTiaContinue)!!

    private fun find(manager: FragmentManager): RecyclerView? = manager.fragments.firstNotNullOfOrNull { fragment: Fragment ->
        fragment.view?.findViewById<RecyclerView>(R.id.rvMultiNorriTia)?.takeIf { it.childCount > 1 } ?: find(fragment.childFragmentManager)
    }
}
