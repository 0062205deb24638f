/*
 * Lets callers register and unregister consumers that receive Int values.
 */
package app.config

import androidx.core.util.Consumer as a_2

interface IntValueListener {
	fun addValueListener(listener: a_2<Int>)
	fun removeValueListener(listener: a_2<Int>)
}
