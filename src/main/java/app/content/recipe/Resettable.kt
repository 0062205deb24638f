/*
 * Declares a single reset() operation for objects that can be reset.
 */
package app.content.recipe

interface Resettable {

    fun reset()
}
