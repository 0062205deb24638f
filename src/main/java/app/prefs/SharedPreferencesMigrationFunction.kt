/*
 * Copies the entries of sharedPrefsView.a.all into a copy of the given preferences, skipping keys
 * the preferences already hold, and returns the merged entries as a new d_2.
 */
package app.prefs

import a5.e_2
import c5.d_2
import c5.h_2
import c5.j_2
import fv.h0_2
import fv.w_2

class SharedPreferencesMigrationFunction(val sharedPrefsView: e_2, val preferences: h_2) {
	fun invokeSuspend(): d_2 {
		val ignoredKeys: List<String> = preferences.a().keys.map { key: h_2.a_2<*> -> key.a }
		// A null key set b means every key is taken; Set values pass through w_2.o0, and keys
		// already present are dropped, so existing values are never overwritten.
		val migratedValues = sharedPrefsView.a.all
			 .filter { (key: String, _) -> sharedPrefsView.b?.contains(key) ?: true }
			 .mapValues { (_, value) -> if (value is Set<*>) w_2.o0(value) else value }
			 .filterKeys { key: String -> key !in ignoredKeys }
		val mutablePreferences = d_2(h0_2.m(preferences.a()), false)

		@Suppress("UNCHECKED_CAST")
		fun putAnyInMutablePreferences(key: String, value: Any?) {
			if (value is Boolean) mutablePreferences.f(h_2.a_2<Boolean>(key), value)
			else if (value is Float) mutablePreferences.f(h_2.a_2<Float>(key), value)
			else if (value is Int) mutablePreferences.f(h_2.a_2<Int>(key), value)
			else if (value is Long) mutablePreferences.f(h_2.a_2<Long>(key), value)
			else if (value is String) mutablePreferences.f(j_2.a(key), value)
			else if (value is Set<*>) mutablePreferences.f(j_2.b(key), value as Set<String>)
		}

		migratedValues.forEach { (key, value) -> putAnyInMutablePreferences(key, value) }
		return d_2(h0_2.m(mutablePreferences.a()), true)
	}
}
