package sorting

/**
 * Orders nulls before every value, and values by their natural order.
 */
class NullsFirstComparator<T : Comparable<T>> : Comparator<T?> {
    override fun compare(o1: T?, o2: T?): Int = nullsFirst<T>().compare(o1, o2)
}
