/*
 * Exposes activity.Y() as a no-argument function that returns its result.
 */
package app.testing

import androidx.fragment.app.testing.EmptyFragmentActivity

class ActivityCallbackTwo(val activity: EmptyFragmentActivity) : () -> Any? {
  override fun invoke(): Any? = activity.Y()
}
