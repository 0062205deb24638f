/*
 * Offers two weighted-selection helpers over Weighted items. The first picks one item by walking
 * cumulative integer weights. The second makes a reproducible weighted order by mapping each item
 * to a random key with MappingFunction, sorting by key and unwrapping with ExtractorFunction.
 */
package app.extensions

import kotlin.random.Random

fun List<Weighted>.pickWeighted(): Weighted {
    require(isNotEmpty()) { "List must not be empty" }
    val total =
        this.sumOf {
            require(it.weight > 0) { "Weight must be > 0" }
            it.weight
        }
    // r is uniform in [0, total). With weights [1, 3] and r = 2, r becomes 1 after the first item
    // and -2 after the second, so the second item is returned. Each item's chance is weight/total.
    var r = Random.nextInt(total)
    this.forEach { item ->
        r -= item.weight
        if (r < 0) return item
    }
    // Unreachable
    error("Unreachable")
}

fun <T : Weighted> List<T>.shuffleWithSeed(seed: Long): List<T> {
    // The same seed and the same list order always give the same result.
    val rng = Random(seed)

    // Weighted shuffle: each item gets the key -ln(u) / weight and items are sorted by ascending key.
    val mapped =
        asSequence().map(
            MappingFunction(
                rng,
                0,
            ),
        )
    val keys: Sequence<Any?> =
        mapped.sortedWith(
            Comparator { x, y ->
                compareValues((x as Pair<*, *>).first as Double?, (y as Pair<*, *>).first as Double?)
            },
        )
    val value =
        keys.map(
            ExtractorFunction(0),
        )
    // The elements are the original items, so the unchecked cast back to T holds.
    return value.toList() as List<T>
}
