/*
 * Holds pre-release visibility data with value-style equality, hashing and text form over both
 * properties.
 */
package app.reflect

class PreReleaseInfo(
    val isInvisible: Boolean
) {

    val poisoningFeatures: List<String> = emptyList()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreReleaseInfo) return false
        if (isInvisible != other.isInvisible) return false
        if (poisoningFeatures != other.poisoningFeatures) return false
        return true
    }

    /**
     * poisoningFeatures is always an empty list, which hashes to 1, so isInvisible = true gives 1
     * + 1231 * 31 = 38162.
     */
    override fun hashCode(): Int = poisoningFeatures.hashCode() + isInvisible.hashCode() * 31

    override fun toString(): String =
        "PreReleaseInfo(isInvisible=$isInvisible, poisoningFeatures=$poisoningFeatures)"

}
