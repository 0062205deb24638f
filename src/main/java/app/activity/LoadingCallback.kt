package app.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener

/**
 * Adapts a listener such as [FragmentAttachListener] to the fragment manager's attach callback.
 */
fun loadingCallback(listener: (FragmentManager, Fragment) -> Unit): FragmentOnAttachListener =
    FragmentOnAttachListener { fragmentManager, fragment -> listener(fragmentManager, fragment) }
