/*
 * Decides whether migration runs: always for the emptyKeySet marker, otherwise when any requested
 * key is missing from the preferences.
 */
package app.prefs

import c5.h_2

class ShouldRunMigrationFunction(val preferences: h_2, val keysToMigrate: Set<String>) {
	fun invokeSuspend(): Boolean {
		val existingKeys = preferences.a().keys.map { key: h_2.a_2<*> -> key.a }
		return if (keysToMigrate === KeySetHolder.emptyKeySet) true
			else keysToMigrate.any { key -> key !in existingKeys }
	}
}
