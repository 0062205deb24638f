/*
 * Declares a single hook for tying a ComposeView to a lifecycle-bound coroutine scope.
 */
package app.ui

import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.LifecycleCoroutineScope

internal interface ComposeViewBinder {
	fun bindLifecycle(view: ComposeView, lifecycleScope: LifecycleCoroutineScope)
}
