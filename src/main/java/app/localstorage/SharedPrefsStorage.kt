/*
 * Backs storage with Android SharedPreferences, using each key's name as the preference name.
 */
package app.localstorage

import android.content.SharedPreferences

class SharedPrefsStorage(val prefs: SharedPreferences) : LocalStorageContainer {
    override fun store(key: StorageKey, value: String) {

        with(prefs.edit()) {
            if (value == "null") remove(key.name)
            else {
                putString(key.name, value)
            }
            // apply() commits asynchronously; a "null" value removes the entry rather than saving
            // that text.
            apply()
        }
    }

    override fun load(key: StorageKey): String? {
        return prefs.getString(key.name, null)
    }

    override fun contains(key: StorageKey): Boolean {
        return prefs.contains(key.name)
    }
}
