/*
 * Lets any ProjectScope be turned into AppPreferences built on that scope.
 */
package storage

import app.localstorage.ProjectScope
import preferences.AppPreferences

fun ProjectScope.toAppPreferences(): AppPreferences = AppPreferences(this)
