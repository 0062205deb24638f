/*
 * Behaviour is chosen by kind. Kind 0 checks that its argument is a LocalStorageContainer and
 * returns a new empty ConcurrentHashMap. Any other kind converts each element of a list through a
 * saver and wraps the converted items.
 */
package app.localstorage

import java.util.concurrent.ConcurrentHashMap

internal class ResultListFunction(private val kind: Int) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?): Any? {
        when (kind) {
            0 -> {
                receiver as LocalStorageContainer
                return ConcurrentHashMap<Any?, Any?>()
            }
            else -> {
                val results = receiver as List<Any>
                // The output list is presized to the input length and keeps the input order.
                val items = ArrayList<f3.b_2>(results.size)
                for (index in 0 until results.size) {
                    val item = results[index]
                    val saver = y2.a1_2.z
                    var restored: f3.b_2? = null
                    // A stored false stands for a missing entry.
                    if (item != false && item != null) {
                        restored = saver.b.invoke(item) as f3.b_2
                    }
                    items.add(restored!!)
                }
                return f3.c_2(items)
            }
        }
    }
}
