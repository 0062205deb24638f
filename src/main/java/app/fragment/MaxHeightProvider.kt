/*
 * Lets an implementer report a maximum height as an Int.
 */
package app.fragment

interface MaxHeightProvider {
    fun getMaxHeight(): Int
}
