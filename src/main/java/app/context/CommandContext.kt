package app.context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Where a command was dispatched from: the fragment on screen, if any. Commands that need an
 * activity (permission requests, the review flow) take it from here.
 */
class CommandContext(val fragment: Fragment?) {
    fun unwrap(): FragmentActivity? = fragment?.activity
}
