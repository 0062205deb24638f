/*
 * Builds one preferences DataStore per delegate on first property access and caches it, so every
 * later read returns the same instance. The migrations and the file producer both use the
 * application context.
 */
package app.prefs

import android.content.Context
import com.google.android.gms.internal.measurement.kn_2
import io.sentry.e4_2
import k0.o1_2
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import app.concurrent.b0_2

class PreferencesDataStoreDelegate(val name: String, val corruptionHandler: e4_2?, val produceMigrations: (Context) -> List<y4.f_2<c5.h_2>>, val scope: b0_2): ReadOnlyProperty<Context, c5.f_2> {
	@Volatile
	var cachedDataStore: c5.f_2? = null
	val lock = Any()

	override fun getValue(thisRef: Context, property: KProperty<*>): c5.f_2 =
		cachedDataStore ?: synchronized(lock) {
			// Checked again under the lock because another thread may have built the store between
			// the volatile read and taking the lock; without this check two stores could be
			// created.
			if (cachedDataStore === null) {
				val applicationContext: Context = thisRef.applicationContext
				val migrations = produceMigrations(applicationContext)
				val fileProducer = PreferencesFileProducer(applicationContext, this)
				y4.p0_2.d
				cachedDataStore = c5.f_2(
				 c5.f_2(
					y4.p_2(
					 y4.p0_2(
						c5.i.a,
						o1_2(1),
						c5.g_2(fileProducer),
					 ),
					 kn_2.g(
						y4.g_2(
						 migrations,
						 null
						)
					 ),
					 corruptionHandler ?: ht.c_2(),
					 scope
					)
				 )
				)
			}
			cachedDataStore!!
		}
}
