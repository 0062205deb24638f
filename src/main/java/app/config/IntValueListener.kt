package app.config

import m4.a_2

/**
 * Registers and unregisters callbacks that receive Int values.
 */
interface IntValueListener {
	fun addValueListener(listener: a_2<Int>)
	fun removeValueListener(listener: a_2<Int>)
}
