package app.navigation

import androidx.fragment.app.FragmentManager

/**
 * Looks up the navigation controllers hosted in a container of the activity.
 */
interface NavigationHost {
    fun findNavigationControllers(fragmentManager: FragmentManager, containerId: Int)
}
