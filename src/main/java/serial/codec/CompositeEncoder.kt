/*
 * Writes one structured value element by element, each call naming the descriptor and index of the
 * element, and closes it with endStructure. Implementers must supply every method except
 * shouldEncodeElementDefault, which has a default body.
 */
package serial.codec

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder
import serial.internal.ElementDescriptor

interface CompositeEncoder {
    fun <T> encodeNullableSerializableElement(descriptor: SerialDescriptor, index: Int, serializer: SerializationStrategy<in T>, value: T?)
    fun encodeDoubleElement(descriptor: ElementDescriptor, index: Int, value: Double)
    fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float)
    /**
     * Unlike the other element writers, this takes the value first and the descriptor last, so
     * positional arguments must follow that order.
     */
    fun encodeIntElement(value: Int, index: Int, descriptor: SerialDescriptor)
    fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String)
    fun encodeByteElement(descriptor: ElementDescriptor, index: Int, value: Byte)
    fun encodeCharElement(descriptor: ElementDescriptor, index: Int, value: Char)
    fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean)
    fun endStructure(descriptor: SerialDescriptor)
    fun <T> encodeSerializableElement(descriptor: SerialDescriptor, index: Int, serializer: SerializationStrategy<in T>, value: T)
    /**
     * Returns a whole Encoder for the inline element at index instead of taking a value.
     */
    fun encodeInlineElement(descriptor: ElementDescriptor, index: Int): Encoder

    /** Whether elements holding their default value are encoded; always `true` unless overridden. */
    fun shouldEncodeElementDefault(descriptor: SerialDescriptor): Boolean {
        return true
    }

    fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long)
    fun encodeShortElement(descriptor: ElementDescriptor, index: Int, value: Short)
}
