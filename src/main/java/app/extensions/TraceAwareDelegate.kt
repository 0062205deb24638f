/*
 * Plays one of two roles fixed by its constructor. In mode 0 it is a property delegate that fills
 * value lazily from a ValueProvider. In mode 1 value holds a FutureCallable, and call() runs it
 * with sq_2 state set to the parent, restoring the previous state afterwards. An instance must be
 * used only in its own role, since the other role's casts fail.
 */
package app.extensions

import com.google.android.gms.internal.measurement.lr_2
import com.google.android.gms.internal.measurement.oq_2
import com.google.android.gms.internal.measurement.sq_2
import com.google.common.util.concurrent.ListenableFuture
import futures.FutureCallable
import providers.ValueProvider
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class TraceAwareDelegate : ReadWriteProperty<Any?, Any>, FutureCallable {

    val mode: Int
    val source: Any
    var value: Any? = null

    constructor(parent: lr_2, delegate: FutureCallable) {
        mode = 1
        source = parent
        value = delegate
    }

    constructor(factory: ValueProvider) {
        mode = 0
        source = factory
    }

    override fun call(): ListenableFuture<*> {
        val parent = source as lr_2
        val trace = sq_2.c()
        // The returned previous state is kept so the finally block can restore it, even when the
        // delegate throws.
        val previous = sq_2.b(trace, parent)
        val delegate = value as FutureCallable

        try {
            return delegate.call()
        } catch (t: Throwable) {
            // The throwable is passed to oq_2.a and then rethrown unchanged.
            oq_2.a(t)
            throw t
        } finally {
            sq_2.b(trace, previous)
        }
    }

    override fun getValue(
        thisRef: Any?,
        property: KProperty<*>
    ): Any {
        var e = value

        // Null means the value has not been computed yet. The provider's result is stored, so
        // later reads return it without calling the provider again.
        if (e == null) {
            e = (source as ValueProvider).invoke()
            setValue(this, property, e)
        }

        return e
    }

    override fun setValue(
        thisRef: Any?,
        property: KProperty<*>,
        value: Any
    ) {
        this.value = value
    }

    /**
     * Only mode 1 includes the wrapped callable in its text.
     */
    override fun toString(): String =
        when (mode) {
            1 -> {
                val delegate = value as FutureCallable
                "propagating=[$delegate]"
            }

            else -> super.toString()
        }
}
