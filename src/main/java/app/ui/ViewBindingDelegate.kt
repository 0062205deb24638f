/*
 * Inflates a fragment's view binding on first read and caches it until the view lifecycle is
 * destroyed, so later reads reuse it and a new view gets a fresh binding.
 */
package app.ui

import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import androidx.lifecycle.DefaultLifecycleObserver
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ViewBindingDelegate<T : ViewBinding>(val fragment: Fragment, val bindingFactory: (LayoutInflater) -> T) : ReadOnlyProperty<Fragment, T>, DefaultLifecycleObserver {
    /**
     * This is null before the first read and after onDestroy, and the next getValue then inflates
     * again.
     */
    var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val binding = this.binding
        return if (binding == null) {
            val binding = this.bindingFactory.invoke(fragment.layoutInflater)
            // viewLifecycleOwner throws if the fragment has no view, so the binding can only be
            // read while a view exists.
            val viewLifecycleOwner = fragment.viewLifecycleOwner
            // Only cache once the view lifecycle can tell us when to drop the binding
            if (viewLifecycleOwner.lifecycle.currentState.compareTo(Lifecycle.State.INITIALIZED) >= 0) {
                val owner = fragment.viewLifecycleOwner
                owner.lifecycle.addObserver(this)
                this.binding = binding
            }
            binding
        } else {
            binding
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        this.binding = null
    }
}
