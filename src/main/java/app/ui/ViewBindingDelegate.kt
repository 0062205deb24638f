package app.ui

import android.view.LayoutInflater
import androidx.lifecycle.DefaultLifecycleObserver
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Builds a binding on first access and drops it when the fragment view lifecycle is destroyed.
 */
class ViewBindingDelegate<T : w6.a_2>(val fragment: i5.l_2, val bindingFactory: (LayoutInflater) -> T) : ReadOnlyProperty<i5.l_2, T>, DefaultLifecycleObserver {
    var binding: T? = null

    override fun getValue(thisRef: i5.l_2, property: KProperty<*>): T {
        val binding = this.binding
        return if (binding == null) {
            val binding = this.bindingFactory.invoke(fragment.I())
            val viewLifecycleOwner = fragment.N()
            viewLifecycleOwner.c()
            // Only cache once the view lifecycle can tell us when to drop the binding
            if (viewLifecycleOwner.d.d.compareTo(androidx.lifecycle.k_2.b_2.INITIALIZED) >= 0) {
                val owner = fragment.N()
                owner.c()
                owner.d.a(this)
                this.binding = binding
            }
            // Returned even when not cached, so each access in that state builds a new binding.
            binding
        } else {
            binding
        }
    }

    /**
     * Cleared so the next access after destruction builds a binding for the new view.
     */
    override fun onDestroy(owner: androidx.lifecycle.r_2) {
        this.binding = null
    }
}
