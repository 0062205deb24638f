/*
 * Builds a kotlinx.serialization serializer for the sealed State type by registering its eleven
 * subclasses with their generated serializers, so a State can be encoded and decoded by its
 * concrete subclass.
 */
package content.manager

import com.allevan.core.content.manager.State
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/**
 * SealedClassSerializer belongs to the internal serialization API, so constructing it directly
 * requires this opt-in.
 */
@OptIn(InternalSerializationApi::class)
internal class StateSerializerProvider : () -> KSerializer<State> {
    /**
     * The class array and serializer array are matched by index, so a new State subclass must be
     * added to both at the same position; each invoke builds a fresh serializer.
     */
    override fun invoke(): KSerializer<State> = SealedClassSerializer(
        "com.allevan.core.content.manager.State",
        State::class,
        arrayOf(
            State.Applied::class,
            State.Applying::class,
            State.ApplyingFailed::class,
            State.Cleaned::class,
            State.Created::class,
            State.Opened::class,
            State.Opening::class,
            State.OpeningFailed::class,
            State.Processed::class,
            State.Processing::class,
            State.ProcessingFailed::class
        ),
        arrayOf(
            State.Applied.serializer(),
            State.Applying.serializer(),
            State.ApplyingFailed.serializer(),
            State.Cleaned.serializer(),
            State.Created.serializer(),
            State.Opened.serializer(),
            State.Opening.serializer(),
            State.OpeningFailed.serializer(),
            State.Processed.serializer(),
            State.Processing.serializer(),
            State.ProcessingFailed.serializer()
        )
    )
}
