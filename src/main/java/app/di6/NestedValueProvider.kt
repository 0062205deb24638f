/*
 * Returns the Fragment held by another ConstantProvider on each call.
 */
package app.di6

import androidx.fragment.app.Fragment

internal class NestedValueProvider(val holder: ConstantProvider) : () -> Fragment {
    override fun invoke(): Fragment = holder.value
}
