/*
 * Creates view models by reflection through a public no-argument constructor, and supplies a flag
 * value as an Int.
 */
package app.event

import androidx.lifecycle.s0_2
import com.google.android.gms.internal.measurement.d5_2
import java.lang.reflect.Constructor
import java.lang.reflect.Modifier

object ViewModelInstantiator : FlagSource {

    @JvmStatic
    fun createViewModel(modelClass: Class<*>): s0_2 {
        val constructor: Constructor<*>
        // Only a no-argument constructor is looked up; if the class has none, the lookup error is
        // wrapped in a RuntimeException.
        try {
            constructor = modelClass.getDeclaredConstructor()
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
        // getDeclaredConstructor also returns non-public constructors, so this check rejects them
        // before instantiation.
        if (!Modifier.isPublic(constructor.modifiers)) {
            throw RuntimeException("Cannot create an instance of $modelClass")
        }
        // Instantiation and access failures are rewrapped with the same message; an exception
        // thrown by the constructor itself is not caught here.
        return try {
            constructor.newInstance() as s0_2
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }

    override fun fetch(): Any {
        // Reading the definitions makes sure they are initialized.
        val definitions = FlagDefinitions.definitions
        return d5_2.b.get().G().toInt()
    }
}
