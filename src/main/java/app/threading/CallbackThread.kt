/*
 * Runs the supplied action on a new thread once start is called.
 */
package app.threading

class CallbackThread(@JvmField val action: () -> Unit) : Thread() {
	override fun run() {
		action()
	}
}
