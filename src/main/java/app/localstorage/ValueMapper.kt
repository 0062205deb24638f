/*
 * Callable whose index picks a mode. Index 0 extends a (tokens, range) pair with a RangeToken, as
 * the template step in TemplateParser does. Any other index rebuilds a y2.b_2.c_2 from a
 * five-element list. The ordinal of the list's first element chooses which y2.a1_2 saver restores
 * the second element. Ordinal 6 passes that element straight to j1_2 as text.
 */
package app.localstorage

import app.localstorage.TemplateParser.Token
import y2.g_2
import y2.h1_2
import y2.j1_2
import y2.r1_2
import y2.s1_2
import y2.x_2

class ValueMapper(val index: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        return when (index) {
            // appends the matched range to the parsed tokens
            0 -> {
                // Destructuring needs a Pair whose first part is a Collection and whose second is
                // an IntRange; e.g. (listOf(k), 3..7) gives [k, RangeToken(3..7)].
                val (tokens, range) = input as Pair<*, *>
                (tokens as Collection<Any?>) + Token.RangeToken(range as IntRange)
            }

            // restores a saved annotated range: [type, item, start, end, tag]
            else -> {
                // Each element is cast and forced with !!, so a null entry throws
                // NullPointerException and a wrong type throws ClassCastException.
                val list = input as List<Any>
                val type = (list[0] as g_2?)!!
                val start = (list[2] as Int?)!!
                val end = (list[3] as Int?)!!
                val tag = (list[4] as String?)!!
                // Ordinals 0 to 5 differ only in the saver field and the result type; e.g. ordinal
                // 2 restores list[1] through y2.a1_2.c as s1_2. Ordinals above 6 throw
                // NoWhenBranchMatchedException.
                when (type.ordinal) {
                    0 -> {
                        val saved = list[1]
                        val saver = y2.a1_2.g
                        // A false or null saved value leaves item null, and item!! then throws
                        // NullPointerException.
                        val item = if (saved != false && saved != null) saver.b.invoke(saved) as x_2 else null
                        y2.b_2.c_2(item!!, start, end, tag)
                    }
                    1 -> {
                        val saved = list[1]
                        val saver = y2.a1_2.h
                        val item = if (saved != false && saved != null) saver.b.invoke(saved) as h1_2 else null
                        y2.b_2.c_2(item!!, start, end, tag)
                    }
                    2 -> {
                        val saved = list[1]
                        val saver = y2.a1_2.c
                        val item = if (saved != false && saved != null) saver.b.invoke(saved) as s1_2 else null
                        y2.b_2.c_2(item!!, start, end, tag)
                    }
                    3 -> {
                        val saved = list[1]
                        val saver = y2.a1_2.d
                        val item = if (saved != false && saved != null) saver.b.invoke(saved) as r1_2 else null
                        y2.b_2.c_2(item!!, start, end, tag)
                    }
                    4 -> {
                        val saved = list[1]
                        val saver = y2.a1_2.e
                        val item = if (saved != false && saved != null) saver.b.invoke(saved) as y2.m_2.b_2 else null
                        y2.b_2.c_2(item!!, start, end, tag)
                    }
                    5 -> {
                        val saved = list[1]
                        val saver = y2.a1_2.f
                        val item = if (saved != false && saved != null) saver.b.invoke(saved) as y2.m_2.a_2 else null
                        y2.b_2.c_2(item!!, start, end, tag)
                    }
                    // Ordinal 6 uses no saver, so list[1] must be a non-null String.
                    6 -> {
                        val text = list[1] as String?
                        y2.b_2.c_2(j1_2(text!!), start, end, tag)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
