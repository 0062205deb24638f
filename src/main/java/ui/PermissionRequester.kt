package ui

import androidx.fragment.app.FragmentManager

/**
 * The screen that asks the user for runtime permissions on behalf of a service, such as
 * LocationService.requestPermissions: the activity, whose fragment manager hosts the request and
 * which tells whether a rationale is due.
 */
interface PermissionRequester {
    fun getSupportFragmentManager(): FragmentManager

    fun shouldShowRequestPermissionRationale(permission: String): Boolean
}
