/*
 * Exposes activity.e() as a no-argument function that returns its result.
 */
package app.testing

import androidx.fragment.app.testing.EmptyFragmentActivity

class ActivityCallbackThree(val activity: EmptyFragmentActivity) : () -> Any? {
  override fun invoke(): Any? = activity.e()
}
