/*
 * Supplies a single Int on demand through getNumber.
 */
package app.numeric

interface NumberProvider {
    fun getNumber(): Int
}
