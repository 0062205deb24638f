/*
 * Singleton object that exposes three services, each built through lazyService with its own
 * factory. Its init block calls lazyService once more with a LinksProvider factory when the object
 * is first initialized.
 */
package app.services

import app.color.ColorProvider
import app.links.di.LinksProvider
import firebase.LazyProvider
import firebase.SessionProvider
import inject.lazyService

object ServiceHolder {

    val analyticsService = lazyService { ColorProvider() }

    val dataService = lazyService { LazyProvider<app.color.DataService>() }

    val sessionService = lazyService { SessionProvider<app.color.SessionService>() }

    init {
        // The returned value is not kept
        lazyService { LinksProvider() }
    }
}
