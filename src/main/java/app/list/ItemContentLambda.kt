/*
 * Adapts a composable lambda to the (LazyItemScope, Composer, Int) shape used for lazy item
 * content, ignoring the scope and letting the change flags decide between running and skipping.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

class ItemContentLambda(
    private val content: ComposableLambda,
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // Runs the wrapped content unless the composer can skip this group
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            // Passes 0 as changed instead of forwarding the caller's flags.
            content.invoke(composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
