/*
 * Supplies an object on demand, chosen by the kind that the constructor in use fixes. The
 * no-argument constructor yields a sealed serializer for InterestsAction, and the
 * WorkDatabase_Impl constructor hands off to i7.k_2.
 */
package app.interests

import androidx.work.impl.WorkDatabase_Impl
import com.allevan.lorroren.interests.viewmodel.InterestsAction
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlin.reflect.KClass

// kind 0 builds the InterestsAction serializer; kind 1 serves the work database
class InterestsActionSerializerProvider : () -> Any {
    val kind: Int

    constructor() {
        kind = 0
    }

    constructor(impl: WorkDatabase_Impl) {
        kind = 1
    }

    @OptIn(InternalSerializationApi::class)
    override fun invoke(): Any {
        return when (kind) {
            // A new serializer is built on every call, under the serial name given here, with
            // empty subclass and serializer arrays.
            0 -> SealedClassSerializer(
                "com.allevan.lorroren.interests.viewmodel.InterestsAction",
                InterestsAction::class,
                arrayOf<KClass<out InterestsAction>>(),
                arrayOf<KSerializer<out InterestsAction>>()
            )
            else -> i7.k_2()
        }
    }
}
