package app.ui

import android.view.LayoutInflater

@JvmField
var bindingCache: g0.j_2? = null

/**
 * Creates a new delegate per call; the binding is cached inside it, not shared.
 */
fun <T : w6.a_2> i5.l_2.viewBinding(factory: (LayoutInflater) -> T): ViewBindingDelegate<T> = ViewBindingDelegate(this, factory)
