package app.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment

object NavigationUtils {
    // Bit 1 marks the back button, bit 16 the close button.
    fun getNavigationButtonsFlags(fragment: Fragment): Int =
        fragment.arguments?.getInt("navigationButtonsFlags", 0) ?: 0

    fun hasBackButton(fragment: Fragment): Boolean =
        getNavigationButtonsFlags(fragment) and 1 == 1

    fun hasCloseButton(fragment: Fragment): Boolean =
        getNavigationButtonsFlags(fragment) and 16 == 16

    // Pops the back stack that holds the fragment's parent (a presented stack's placeholder), or
    // falls back to the activity's back dispatcher.
    fun navigateBack(fragment: Fragment) {
        // A null anywhere in this chain selects the activity fallback.
        val fm = fragment.parentFragment?.parentFragment?.childFragmentManager
        if (fm != null) {
            fm.popBackStack()
        } else {
            fragment.activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    fun addButtonFlags(fragment: Fragment, flags: Int) {
        (fragment.arguments ?: Bundle().also { fragment.arguments = it }).apply {
            putInt(
                "navigationButtonsFlags",
                getNavigationButtonsFlags(fragment) or flags
            )
        }
    }
}

fun Fragment.hasBackButton(): Boolean = NavigationUtils.hasBackButton(this)

fun Fragment.hasCloseButton(): Boolean = NavigationUtils.hasCloseButton(this)
