/*
 * Answers q_2 by delegating: the count and per-index values come from the blocks of source.d(),
 * and keys come from intervals, with source as a fallback. Item content is emitted inside a
 * restartable group keyed on index, key and this provider. Equality and hashing depend on source
 * only.
 */
package app.content

import app.content.e1_2
import app.content.o_2
import app.content.q_2
import app.content.t0_2
import g0.c2_2

/**
 * Item provider that reads item data from [source] and resolves keys through [intervals].
 */
class LazyItemProvider(
    val state: e1_2,
    val source: o_2,
    val intervals: c2_2
) : q_2 {

    override fun a(): g0.j0_2 {
        return intervals
    }

    override fun b(): r.t_2 {
        return r.g_2.a
    }

    override fun c(key: Any?): Int {
        return intervals.c(key)
    }

    override fun d(): Int {
        return source.d().b
    }

    override fun e(index: Int): Any? {
        val block = source.d().b(index)
        // Converts the global index to one inside the block. For example, a block starting at 10
        // with index 13 gives local index 3.
        val localIndex = index - block.a
        return block.c.type.invoke(localIndex)
    }

    override fun g(index: Int, key: Any?, composer: a1.r_2, changed: Int) {
        // Restartable group; the dirty bits record which of index, key and this provider changed.
        val restartComposer = composer.p(1493551140)
        // Each argument gets a changed flag (4, 32, 256) or an unchanged flag (2, 16, 128), ORed
        // with the caller's bits.
        val dirty = (if (restartComposer.h(index)) 4 else 2) or changed or
            (if (restartComposer.k(key)) 32 else 16) or
            (if (restartComposer.I(this)) 256 else 128)
        // The second argument is false only when bit 0 is clear and the bits in 0x93 equal 146,
        // meaning the 2, 16 and 128 flags. When A returns true the content is emitted; otherwise
        // s() is called.
        if (restartComposer.A(dirty and 1, (dirty and 0x93) != 146)) {
            // The last argument remaps flags. Key bit 32 shifted right by 3 becomes 4, and index
            // bit 4 shifted left by 3 becomes 32 under mask 0x70.
            g0.c1_2.b(
                key,
                index,
                state.q,
                i1.i.b(726189336, ItemContent(this, index), restartComposer),
                restartComposer,
                (dirty shr 3 and 0xe) or 0xc00 or (dirty shl 3 and 0x70)
            )
        } else {
            restartComposer.s()
        }
        // If T() returns a scope, its d receives the same index, key and incoming changed bits.
        restartComposer.T()?.d = ItemRecomposition(this, index, key, changed)
    }

    override fun getKey(index: Int): Any {
        // The key from intervals wins, and source.e(index) is asked only when intervals returns
        // null.
        return intervals.a(index) ?: source.e(index)
    }

    override fun h(): t0_2 {
        return source.a
    }

    override fun hashCode(): Int {
        return source.hashCode()
    }

    /**
     * Matches hashCode: two providers with the same source are equal even if state or intervals
     * differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LazyItemProvider) return false
        return source == other.source
    }
}
