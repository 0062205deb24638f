package inbox

import testing.waitFor
import androidx.fragment.app.FragmentActivity
import app.feature.initializer.FeatureResolver
import com.allevan.lorroren.inbox.InboxFeature
import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import secrets.Secrets
import servers.inbox.InboxServer
import com.allevan.lorroren.rootview.RootViewStore
import testing.sent
import testing.shown
import testing.startController

/**
 * "LorroRen.Inbox" from its feature key: the messages the inbox server holds, by day and newest
 * first; a tapped one is read; a later opening without the server shows the stored copy. From the
 * start ("inbox"), a tapped message opens its route link, with its parameters.
 */
@RunWith(RobolectricTestRunner::class)
class InboxFeatureTest {

    @Test
    fun theInboxShowsTheServersMessagesMarksOneReadAndKeepsAnOfflineCopy() {
        val secret = GlobalContextHolder.resolve<Secrets>().secrets.getValue("notificationInboxApi")
        val server = InboxServer(secret).start()
        server.post("main", message("n1", "Doors open", "2026-05-01T09:00:00Z"))
        server.post("main", message("n2", "Autographs", "2026-05-02T10:30:00Z"))
        val params = Json.parseToJsonElement(
            """{"inboxApiUrl": "${server.baseUrl}inbox/main", "emptyStateImage": "inbox_empty", "timezone": "UTC",
               "analytics": {"screenName": "inbox"}}"""
        )

        val first = open(params)
        val rows = waitFor { first.inboxAdapter.currentList.takeIf { it.size == 4 } }
        assertEquals(listOf("Saturday 2 May", "Autographs", "Friday 1 May", "Doors open"), rows.map { it.title() })
        // A message whose route link changed (the stored copy, then the server's) is bound again, so its tap opens the new one.
        org.junit.Assert.assertFalse(InboxDiffCallback().areContentsTheSame(rows[1], (rows[1] as InboxListItem.ContentItem).copy(routeLink = "schedule")))

        first.open(rows[1] as InboxListItem.ContentItem)
        waitFor { (first.inboxAdapter.currentList[1] as InboxListItem.ContentItem).takeIf { it.read } }
        server.close()

        val offline = open(params)
        val stored = waitFor { offline.inboxAdapter.currentList.takeIf { it.size == 4 } }
        assertEquals(listOf(true, false), stored.filterIsInstance<InboxListItem.ContentItem>().map { it.read })
    }

    @Test
    fun aTappedMessageOpensItsRouteLink() {
        val secret = GlobalContextHolder.resolve<Secrets>().secrets.getValue("notificationInboxApi")
        val tracked = testing.trackedEvents()
        InboxServer(secret, 8086).start().use { server ->
            server.post("main", Json.parseToJsonElement(
                """{"id": "n3", "title": "Sample", "date": "2026-05-01T12:00:00Z", "onTap": {"routeLink": "schedule-item?scheduleItemId=5", "analytics": {"itemId": "contest-push"}}}"""
            ).jsonObject)
            RootViewStore().clearCurrentRoot()
            val controller = startController("inbox")
            val inbox = waitFor { controller.get().shown<InboxFragment>()?.takeIf { it.view != null } }
            inbox.open(waitFor { inbox.inboxAdapter.currentList.filterIsInstance<InboxListItem.ContentItem>().firstOrNull { it.id == "n3" } })
            waitFor { controller.get().findViewById<android.widget.TextView>(com.allevan.floridasupercon.R.id.detailTitle)?.takeIf { it.text.toString() == "Cosplay Contest" } }
            controller.pause().stop().destroy()
        }
        // The tap reports the message's onTap analytics item id, and the inbox (the first commit's inboxId is the inbox's API URL)
        assertEquals(listOf(mapOf("inbox_id" to "http://localhost:8086/inbox/main", "item_id" to "contest-push")), tracked.filterIsInstance<lorroren.inbox.InboxItemTapEvent>().map { it.sent().second })
        // The inbox reported its screen view under the route's screen name.
        assertEquals(listOf(screens.Screen("inbox", "inbox")), tracked.filterIsInstance<app.navigation2.ScreenDestination>().map { it.screen }.filter { it.klass == "inbox" })
    }

    private fun open(params: kotlinx.serialization.json.JsonElement): InboxFragment {
        val fragment = GlobalContextHolder.resolve<FeatureResolver>().createLayout(FeatureInfo(InboxFeature.featureKey, params)) as InboxFragment
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun message(id: String, title: String, date: String) =
        Json.parseToJsonElement("""{"id": "$id", "title": "$title", "date": "$date"}""").jsonObject

    private fun InboxListItem.ListItem.title() = when (this) {
        is InboxListItem.HeaderItem -> title
        is InboxListItem.ContentItem -> title
    }
}
