/*
 * Writes one migrated key and value into a SharedPreferences editor, choosing the typed put call
 * from the value's runtime type. A set is written only when every element is a String. Null, any
 * other type, or a mixed set yields null and fails with error naming the value's class.
 */
package com.allevan.core.localstorage

import android.content.SharedPreferences

class PreferencesEditorWriter(val editor: SharedPreferences.Editor) : (String, Any?) -> Unit {
    override fun invoke(key: String, value: Any?) {
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is String -> editor.putString(key, value)
            is Set<*> ->
                if (value.all { it is String }) editor.putStringSet(key, value as Set<String>) else null

            else -> null
        } ?: error("Unsupported type in local storage migration: ${value?.javaClass}")
    }
}
