/*
 * Exposes activity.g() as a no-argument function that returns its result.
 */
package app.testing

import androidx.fragment.app.testing.EmptyFragmentActivity

class ActivityCallbackOne(val activity: EmptyFragmentActivity) : () -> Any? {
  override fun invoke(): Any? = activity.g()
}
