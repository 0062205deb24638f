package text.input

import app.event.ValueRegistry
import app.event.ValueSupplier
import com.google.android.gms.internal.measurement.d5_2

object PointerId : ValueSupplier {
    /**
     * Ids are plain Long values, so equality is a direct comparison.
     */
    fun areEqual(first: Long, second: Long): Boolean {
        return first == second
    }

    fun toDisplayString(
        pointerId: Long
    ): String {
        // Example: 7 gives "PointerId(value=7)".
        return "PointerId(value=$pointerId)"
    }
    override fun createService(): Any {
        // Reads the registry so that it is initialised before the value is fetched
        ValueRegistry.values
        return d5_2.b.get().m0()
    }
}
