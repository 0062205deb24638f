/*
 * Adapts one delegate to three listener interfaces, casting it to a different type in each
 * callback, so a delegate of the wrong type for a callback fails with ClassCastException.
 */
package com.quadarix.core

import android.os.Bundle
import io.sentry.t0_2
import io.sentry.v3_2
import kotlin.jvm.internal.Ref
import java.util.ArrayList

internal class ListenerAdapter<DelegateType>(val delegate: DelegateType)
    : OnLocationSelectedListener, ac.a_2, v3_2 {
    override fun onLocationSelected(location: MPLocation?): Boolean =
            (delegate as ListenerControl).handleLocationClick(location)

    override fun c(outState: Bundle) = (delegate as yb.b_2).a.c(outState)

    @Suppress("UNCHECKED_CAST")
    override fun b(scope: t0_2) {
        (delegate as Ref.ObjectRef<Any?>).element = ArrayList(scope.E())
    }
}
