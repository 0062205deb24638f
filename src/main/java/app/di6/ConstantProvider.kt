/*
 * Wraps one fixed Fragment as a no-argument function returning it.
 */
package app.di6

import androidx.fragment.app.Fragment

internal class ConstantProvider(val value: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = value
}
