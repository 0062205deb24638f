/*
 * Declares per-element reads for one structured value, each keyed by a descriptor and an element
 * index, plus decodeElementIndex and endStructure to drive and close the read. Typed reads are
 * split between methods that take a SerialDescriptor and methods that take an ElementDescriptor,
 * so a caller must hold the matching kind for each element type. The companion offers a shortcut
 * for serializable elements.
 */
package serial.codec

import app.flow.ViewBase
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import serial.internal.ElementDescriptor
import serial.internal.StringSerializer

interface CompositeDecoder {
    val serializersModule: ViewBase

    /**
     * previousValue lets the deserializer start from an earlier value; pass null when there is
     * none, as the companion helper does.
     */
    fun <T> decodeSerializableElement(descriptor: SerialDescriptor, index: Int, deserializer: DeserializationStrategy<T>, previousValue: T?): T
    fun decodeInlineElement(descriptor: ElementDescriptor, index: Int): Decoder
    fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean
    /**
     * Char, short, byte, double and inline reads take an ElementDescriptor rather than a
     * SerialDescriptor.
     */
    fun decodeCharElement(descriptor: ElementDescriptor, index: Int): Char
    fun decodeShortElement(descriptor: ElementDescriptor, index: Int): Short
    fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float
    fun decodeElementIndex(descriptor: SerialDescriptor): Int
    fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long
    fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int
    fun endStructure(descriptor: SerialDescriptor)
    fun decodeByteElement(descriptor: ElementDescriptor, index: Int): Byte
    fun decodeDoubleElement(descriptor: ElementDescriptor, index: Int): Double
    fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String

    /**
     * Nullable counterpart of decodeSerializableElement: the strategy itself may produce null, and
     * so may the result.
     */
    fun <T : Any> decodeNullableSerializableElement(descriptor: SerialDescriptor, index: Int, deserializer: DeserializationStrategy<T?>, previousValue: T?): T?

    companion object {
        /** Decodes the element with [StringSerializer] and no previous value. */
        @JvmStatic
        fun decodeSerializableElementWithDefault(decoder: CompositeDecoder, descriptor: SerialDescriptor, index: Int): Any? {
            return decoder.decodeSerializableElement(descriptor, index, StringSerializer, null)
        }
    }
}
