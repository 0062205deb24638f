/*
 * Pairs the passcode with the fragment as the combine step of observeDraftContentToggle.
 */
package app.ui

import androidx.fragment.app.Fragment

internal fun combineToggleValue(passcode: String?, fragment: Fragment?): Pair<String?, Fragment?> = passcode to fragment
