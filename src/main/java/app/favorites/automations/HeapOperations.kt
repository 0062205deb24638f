package app.favorites.automations

import app.localstorage.ProjectScope
import app.ticketing.di.PoiGroupIcons
import r.IntArrayStorage

/**
 * Adds [x] to this binary max-heap, unless it already sits at the first or last position.
 */
internal fun IntArrayStorage.offer(x: Int) {
    // Only the first and last slots are checked, so a duplicate elsewhere is still added.
    if (size != 0 && (get(0) == x || get(size - 1) == x)) return
    var k = this.size
    add(x)
    while (k > 0) {
        // Parent index, e.g. k = 5 gives p = 2.
        val p = (k - 1) ushr 1
        val e = get(p)
        if (x <= e) break
        set(k, e)
        k = p
    }
    set(k, x)
}

fun ProjectScope.toPoiGroupIcons(): PoiGroupIcons = PoiGroupIcons(this)

/**
 * Removes every occurrence of the largest value from the top of this binary max-heap
 * and returns that value.
 */
internal fun IntArrayStorage.poll(): Int {
    val size = this.size
    val max = get(0) // a max-heap always has the highest value at the first position
    // Repeats so every copy of the maximum is removed.
    while (this.size != 0 && get(0) == max) {
        set(0, last())
        removeAt(this.size - 1)
        var k = 0
        // Nodes at index s or above are leaves; below s a left child always exists.
        val s = this.size ushr 1
        while (k < s) {
            val l = k
            // Children of k are 2k+1 and 2k+2, e.g. k = 1 gives i = 3, r = 4.
            val r = (k + 1) * 2
            val i = r - 1
            val a = get(l)
            val b = get(i)
            val c: Int
            val j: Int
            if (r < this.size && get(r) > b) {
                c = get(r)
                j = r
            } else {
                c = b
                j = i
            }
            if (c <= a) break
            set(k, c)
            set(j, a)
            k = j
        }
    }
    return max
}
