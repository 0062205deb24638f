package com.allevan.ticketing

import testing.shown
import testing.startController
import androidx.fragment.app.Fragment
import com.allevan.app.MainActivity
import com.allevan.lorroren.links.LinksConfiguration
import com.allevan.lorroren.links.LinksConfigurationStorage
import com.allevan.lorroren.rootview.RootViewStore
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import org.robolectric.android.controller.ActivityController
import secrets.Secrets
import servers.ticketing.TicketingServer

/** The ticketing stand-in with the app's shared secret; the bundled links point at it. */
fun ticketingServer(): TicketingServer {
    val server = TicketingServer(GlobalContextHolder.resolve<Secrets>().secrets.getValue("calrerelApi")).start()
    val links = GlobalContextHolder.resolve<LinksConfigurationStorage>().config
    val text = Json.encodeToString(LinksConfiguration.serializer(), links.value!!).replace("http://localhost:8791/", server.baseUrl)
    links.value = Json.decodeFromString(LinksConfiguration.serializer(), text)
    return server
}

/** Starts MainActivity from [link], its bundled onboarding done, as the system starts a deep link. */
fun startFrom(link: String): ActivityController<MainActivity> {
    RootViewStore().clearCurrentRoot()
    return startController(link.removePrefix("floridasupercon://"))
}

/** The fragment of type [T] shown in [activity], among all fragments and their children. */
inline fun <reified T : Fragment> ActivityController<MainActivity>.shown(): T? =
    get().shown<T>()
