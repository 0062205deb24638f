package app.content

import app.flow.d5_2

/** Property reference that reads the value of a [d5_2] receiver. */
class StateValueReference(obj: Any?, owner: Class<*>, name: String, signature: String, flag: Int) :
    kotlin.jvm.internal.v_2(obj, owner, name, signature, flag) {

    /**
     * Fails with ClassCastException if the receiver is not a d5_2.
     */
    override fun get(): Any? = (receiver as d5_2<*>).value
}
