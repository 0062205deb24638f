/*
 * Variant 0 leaves the semantics receiver untouched, which lets PagerItemContent clear an image's
 * semantics. Any other variant accepts every SheetValue by returning true.
 */
package app.carousel

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.material3.SheetValue
import androidx.compose.material3.ExperimentalMaterial3Api

@OptIn(ExperimentalMaterial3Api::class)
internal class SemanticsCallback(@JvmField val variant: Int) : (Any?) -> Any {
    override fun invoke(arg1: Any?): Any {
        when (variant) {
            0 -> {
                val semantics = arg1 as SemanticsPropertyReceiver
                return Unit
            }
            else -> {
                val state = arg1 as SheetValue
                return true
            }
        }
    }

}
