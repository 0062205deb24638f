/*
 * Stores a value's JSON encoding under name, or stores null when the value is null.
 */
package serialization

import android.os.Bundle

public fun Bundle.putEncodedString(name: String, value: SerializableFormat<*>?) {
    putString(name, value?.encodeToString())
}
