package com.allevan.lorroren.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * A fragment that keeps a navigation stack in its child fragment manager; back presses pop the
 * deepest one that has entries.
 */
interface NavigationController<in T : Fragment> {
    val childManager: FragmentManager
}
