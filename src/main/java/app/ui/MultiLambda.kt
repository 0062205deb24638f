/*
 * A one-argument callback whose behaviour is chosen by kind. Kind 0 ignores its input, kind 1
 * turns one range into a list of ranges, and any other kind runs the given Function0 and returns
 * Unit.
 */
package app.ui

import com.google.android.gms.internal.measurement.kn_2
import y2.h1_2

class MultiLambda(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (this.kind) {
            0 -> Unit
            1 -> {
                val state = p1 as y2.b_2.c_2<*>
                val metadata = state.a
                if (metadata is y2.m_2) {
                    val stateValue = metadata.a()
                    // The extra range is added only when at least one of the value's four fields
                    // is set; otherwise the input is returned alone.
                    if (stateValue != null && (stateValue.a != null || stateValue.b != null || stateValue.c != null || stateValue.d != null)) {
                        // Adds the link's own style as an extra range over the same text
                        val bundleMetadata = (state.a as y2.m_2).a()?.a ?: h1_2()
                        val bundleState = y2.b_2.c_2(bundleMetadata, state.b, state.c)
                        return kn_2.b(arrayOf(state, bundleState))
                    }
                }
                kn_2.b(arrayOf(state))
            }
            else -> {
                (p1 as Function0<*>).invoke()
                Unit
            }
        }
    }
}
