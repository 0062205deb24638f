package app.text.parser

import com.google.android.gms.internal.measurement.kn_2

private object UnwrapFunction : (Any?) -> Any? {
    /**
     * Forwards its argument to kn_2.g and returns that result as is.
     */
    override fun invoke(p1: Any?): Any? {
        return kn_2.g(p1)
    }
}
