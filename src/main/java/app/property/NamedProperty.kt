/*
 * Pairs a name with a value that is converted to a native Value at construction, so a value that
 * cannot be converted fails immediately with the property name in the message.
 */
package app.property

import typeutils.ValueConverter
import com.mapbox.bindgen.Value

class NamedProperty<T>(val propertyName: String, val value: T) {
    val nativeValue: Value = try {
        ValueConverter.toValue(value as Any)
    } catch (error: IllegalArgumentException) {
        throw IllegalArgumentException(
            "Incorrect property value for $propertyName: ${error.message}",
            error.cause
        )
    }

    override fun toString(): String {
        return String.format("%s: %s", propertyName, value)
    }
}
