package app.prefs

/**
 * Equal empty sets are not identical, so only this instance means migrate all.
 */
object KeySetHolder {
	// Compared by identity: this exact set means every key should be migrated.
	@JvmField
	val emptyKeySet: Set<String> = linkedSetOf()
}
