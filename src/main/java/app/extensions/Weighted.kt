package app.extensions

// An item with a weight, used for weighted random selection.
interface Weighted {
    /**
     * Must be positive. Both pickWeighted and the weighted shuffle reject zero or negative
     * weights.
     */
    val weight: Int
}
