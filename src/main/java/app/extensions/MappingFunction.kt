/*
 * Acts as a one-argument function chosen by type, with payload giving its extra input. Type 0 uses
 * the payload Random to turn a Weighted into a (random key, item) pair for the weighted shuffle.
 * Any other type sets a Compose semantics receiver's content description to the payload list
 * item's title.
 */
package app.extensions

import app.listing2.ListItems
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as SemanticsReceiver
import androidx.compose.ui.semantics.contentDescription
import kotlin.math.ln
import kotlin.random.Random

class MappingFunction(
    val payload: Any?,
    val type: Int,
) : (Any?) -> Any? {

    override fun invoke(t: Any?): Any? =
        when (type) {
            0 -> {
                val random = payload as Random
                val w = t as Weighted
                require(w.weight > 0) { "Weight must be > 0 (was ${w.weight})" }
                // nextDouble lies in [0, 1), so the key lies in [0, +infinity]. Heavier items tend
                // to get smaller keys. With weight 2 and u = 0.5 the key is about 0.347.
                val f = -ln(random.nextDouble()) / w.weight
                Pair(f, w)
            }

            else -> {
                val item = payload as ListItems.ListItem
                val receiver = t as SemanticsReceiver
                receiver.contentDescription = item.title
                Unit
            }
        }
}
