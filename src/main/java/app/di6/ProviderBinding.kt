package app.di6

import app.inbox.remote.NotificationsApi
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.resolve
import retrofit2.Retrofit
import retrofit2.create

/**
 * Creates the [NotificationsApi] from the resolved [Retrofit] instance.
 */
private val NotificationsApiFactory: Resolver.(ParamsHolder) -> Any = {
    val retrofit = resolve<Retrofit>()
    retrofit.create<NotificationsApi>()
}
