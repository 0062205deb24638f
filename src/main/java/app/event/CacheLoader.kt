/*
 * Loads an app's config from the database on a cache miss, keyed by app id. It returns null when
 * the database holds no config. Otherwise it parses the stored data and stores the result in the
 * ConfigStore. It then reads the entry for that app id back from the cache.
 */
package app.event

import com.google.android.gms.internal.measurement.e9_2
import r.p_2
import r8.o_2

internal class CacheLoader(val store: ConfigStore) : p_2(20) {

    public override fun a(key: Any?): Any? {
        // A key that is not a String makes this cast throw.
        val appId = key as String
        o_2.e(appId)

        store.checkState()

        o_2.e(appId)
        val bundle = store.owner.database.let {
            ComponentChecks.checkInitialized(it)
            it.loadConfig(appId)
        } ?: return null

        val logger = store.host.logger
        ServiceHost.checkInitialized(logger)
        logger.verbose.log(appId, "Populate EES config from database on cache miss. appId")
        val parsedConfig = store.parseConfig(appId, bundle.data)

        store.updateConfig(appId, parsedConfig)

        // Copies the cache entries under the cache's lock before the lookup.
        val cacheSnapshot = store.cache.c.let { synchronized(it) {
            store.cache.b.a.toMap()
        } }

        return cacheSnapshot[appId] as e9_2?
    }
}
