package com.allevan.pelvalia.account

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.feature.initializer.FeatureInitializer
import app.resolve.resolveOrNull
import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.floridasupercon.R
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.pelvalia.account.registration.model.RegistrationConfiguration
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import registration.RegistrationConfigurationHolder
import servers.pelvalia.PelvaliaServer

/** Points the registration recipe's setting at the stand-in, as the bundled recipe does at localhost. */
fun PelvaliaServer.configure() {
    GlobalContextHolder.resolve<RegistrationConfigurationHolder>().config.value = RegistrationConfiguration(
        apiUrl = "${baseUrl}api/", activationUrl = "${baseUrl}registration", deviceLinkingUrl = "${baseUrl}link",
        userStateUpdateUrl = "${baseUrl}api/attendee", brandId = "kiba", eventId = "supercon", project = "floridasupercon",
        analytics = ScreenNameAnalytics("registration"), accountDeletionApiUrl = "${baseUrl}api/account/delete",
    )
}

/** Opens the feature from its key, as the root or a link does, in a fresh activity. */
fun openFeature(name: String, params: String = "{}"): Fragment = openFeatureIn(name, params).second

/** As [openFeature], with the activity's controller (to recreate it). */
fun openFeatureIn(name: String, params: String): Pair<org.robolectric.android.controller.ActivityController<FragmentActivity>, Fragment> {
    val initializer = GlobalContextHolder.get().resolveOrNull<FeatureInitializer>(FeatureKey(name, 1))!!
    val fragment = initializer.createLayout(Json.parseToJsonElement(params))!!
    val controller = Robolectric.buildActivity(FragmentActivity::class.java).also { it.get().setTheme(R.style.Theme_Kiba) }.setup()
    controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return controller to fragment
}

/** Runs the main looper until [done] holds, for at most twenty seconds. */
fun awaitTrue(done: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + 20000
    while (!done() && System.currentTimeMillis() < deadline) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
    return done()
}

/** Registers an attendee at the stand-in and hands its answer to the app, as the registration page does. */
fun PelvaliaServer.registerAttendee(firstName: String, lastName: String, email: String) = kotlinx.coroutines.runBlocking {
    configure()
    val answer = java.net.URL("${baseUrl}api/register").openConnection().run {
        doOutput = true
        getOutputStream().write("""{"firstName":"$firstName","lastName":"$lastName","email":"$email"}""".toByteArray())
        getInputStream().readBytes().decodeToString()
    }
    check(GlobalContextHolder.resolve<manager.RegistrationManager>().complete("""{"type":"attendeeAuthenticated","data":$answer}"""))
}

/** The page at [url] from the stand-in, sent with [cookie]. */
fun fetchPage(url: String, cookie: String? = null): String = (java.net.URL(url).openConnection() as java.net.HttpURLConnection).run {
    cookie?.let { setRequestProperty("Cookie", it) }
    (if (responseCode < 400) inputStream else errorStream).readBytes().decodeToString()
}
