package app.content

import androidx.compose.runtime.State

/** Property reference that reads the value of a [State] receiver. */
class StateValueReference(obj: Any?, owner: Class<*>, name: String, signature: String, flag: Int) :
    kotlin.jvm.internal.PropertyReference0Impl(obj, owner, name, signature, flag) {

    /**
     * Fails with ClassCastException if the receiver is not a State.
     */
    override fun get(): Any? = (receiver as State<*>).value
}
