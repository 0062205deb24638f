package storage

import android.content.SharedPreferences

/**
 * The preferences where the overlay keeps the draft passcode it last saw.
 */
class DraftSettings(val preferences: SharedPreferences)

/**
 * The draft passcode last seen by the overlay, stored under "draftPasscode" (null removes it).
 */
class DraftContentStorage(private val preferences: SharedPreferences) {
    var draftPasscode: String?
        get() = preferences.getString("draftPasscode", null)
        set(value) = preferences.edit().putString("draftPasscode", value).apply()
}

fun draftContentStorage(preferences: SharedPreferences) = DraftContentStorage(preferences)
