/*
 * Entry point for "by viewBinding(factory)" in a fragment; nothing is inflated until the first
 * read.
 */
package app.ui

import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

fun <T : ViewBinding> Fragment.viewBinding(factory: (LayoutInflater) -> T): ViewBindingDelegate<T> = ViewBindingDelegate(this, factory)
