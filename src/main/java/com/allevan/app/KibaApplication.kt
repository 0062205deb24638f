/*
 * Sets up the process when it starts. It creates the default notification channel and builds a
 * logger with console and Firebase trees. It fills a scope registry with the toolkit, default and
 * main-app assemblies, publishes the toolkit through GlobalContextHolder, then starts Sentry.
 * Content initialization and session resume hold up startup, while maps, location and Sentry scope
 * tags are set up on an IO coroutine that is not awaited. The lazy service properties resolve on
 * first read, which inside onCreate comes only after the toolkit is published.
 */
package com.allevan.app

import scope.ScopeResolver
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.res.Configuration
import app.config.AppConfigRepository
import app.extensions.toArrayList
import com.allevan.floridasupercon.R
import com.allevan.toolkit.di.assembly.ToolkitAssembly
import context.GlobalContextHolder
import app.logtree.LogTree
import app.logging.Logger
import app.logtree.ConsoleLogTree
import app.sentry.ScopeTags
import app.remotestate.RemoteStateStorage
import remotestate.serializers.RegistrationSync
import io.sentry.Sentry
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.performance.AppStartMetrics
import app.initialcontent.ContentInitializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import ns.DefaultAssemblies
import com.google.android.gms.maps.MapsInitializer
import firebase.FirebaseLogTree
import location.service.LocationService
import session.SessionManager
import content.manager.ContentManager
import scope.Toolkit
import assembly.Assembly
import app.registry.ScopeRegistry

class KibaApplication : Application() {
    override fun onCreate() {
        // Sentry app start timing
        AppStartMetrics.onApplicationCreate(this)

        super.onCreate()
        // The channel must exist before any notification is posted on its id, so it is made before
        // anything else is set up.
        createNotificationChannel()

        // MainAppAssembly adds the secrets, geolocation, activity host and network status bindings
        // to the default set.
        val assemblies = DefaultAssemblies.all + listOf(MainAppAssembly())
        val logTrees = listOf(ConsoleLogTree(), FirebaseLogTree())
        val logger = Logger()
        for (tree in logTrees) {
            // Each tree is appended while holding the lock on the trees list itself.
            synchronized(logger.trees) {
                logger.trees.addAll(arrayOf<LogTree>(tree))
            }
        }
        val registry = ScopeRegistry()
        // The toolkit assembly is registered before the default and app assemblies.
        registry.add(ToolkitAssembly(this))
        registry.add(*assemblies.toTypedArray())
        // Every GlobalContextHolder.resolve call below, lazy properties included, runs after this
        // assignment.
        GlobalContextHolder.toolkit = Toolkit(logger, registry, this)
        registry.add(*emptyList<Assembly>().toTypedArray())
        // Registrations queued while the assemblies were added run now
        val pending = registry.pending
        // Clearing the list afterwards keeps these callbacks from running a second time.
        for (registration in pending) {
            registration.callback.execute(registry)
        }
        pending.clear()

        SentryAndroid.init(this) { options ->
            options.isEnableAutoSessionTracking = true
            // A rate of 1.0 samples every transaction.
            options.tracesSampleRate = 1.0
        }

        // Startup waits for these to finish
        runBlocking {
            // Runs to completion before the session resumes, since the block runs its calls in
            // order.
            GlobalContextHolder.resolve<ContentInitializer>().initialize()
            sessionManager.resume(true)
        }

        // Runs on an IO thread while onCreate carries on.
        scope.launch {
            MapsInitializer.initialize(this@KibaApplication)
            GlobalContextHolder.resolve<LocationService>().initialize()
            Sentry.configureScope(ScopeTags(this@KibaApplication))
        }

        val registrationSource = GlobalContextHolder.resolve<RemoteStateStorage>()
        // Copies registration state from remote state storage into the config repository, on the
        // main thread.
        RegistrationSync(registrationStore).sync(registrationSource)

        // Closes the app-start span opened at the top, so all the work above counts toward start
        // time.
        AppStartMetrics.onApplicationPostCreate(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Throws ClassCastException if the held context is not a Toolkit.
        val toolkit = GlobalContextHolder.get() as Toolkit
        // Locales come from the toolkit's own configuration, not newConfig, and become null when
        // either is null.
        toolkit.locales = toolkit.configuration?.locales?.toArrayList()
        toolkit.refreshLocales()
    }

    private fun createNotificationChannel() {
        // The channel id comes from a string resource, so notifications that use that resource
        // land on this channel.
        val channel = NotificationChannel(
            getString(R.string.default_notification_channel_id),
            "Default",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        val manager: NotificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(channel)
    }

    /**
     * Never cancelled, so it lasts as long as the process.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private val sessionManager by lazy { GlobalContextHolder.resolve<SessionManager>() }
    private val registrationStore by lazy { GlobalContextHolder.resolve<AppConfigRepository>() }
    val appConfig by lazy { GlobalContextHolder.resolve<AppConfigRepository>() }
    val contentManager by lazy { GlobalContextHolder.resolve<ContentManager>() }

    companion object
}
