// Stand-in for the Mapbox SDK (com.mapbox.bindgen): values passed to the renderer, held as given.
package com.mapbox.bindgen

import java.nio.ByteBuffer

open class Value(private val contents: Any?) {
  constructor(value: String) : this(value as Any?)
  constructor(value: Long) : this(value as Any?)
  constructor(value: Double) : this(value as Any?)
  constructor(value: Boolean) : this(value as Any?)
  constructor(value: List<Value>) : this(value as Any?)
  constructor(value: HashMap<String, Value>) : this(value as Any?)

  open fun getContents(): Any? = contents

  open fun toJson(): String = when (val c = getContents()) {
    null -> "null"
    is String -> "\"" + c.replace("\\", "\\\\").replace("\"", "\\\"") + "\""
    is List<*> -> c.joinToString(",", "[", "]") { (it as Value).toJson() }
    is Map<*, *> -> c.entries.joinToString(",", "{", "}") { "\"${it.key}\":" + (it.value as Value).toJson() }
    else -> c.toString()
  }

  override fun toString() = toJson()
  override fun equals(other: Any?) = other is Value && other.getContents() == getContents()
  override fun hashCode() = getContents()?.hashCode() ?: 0

  companion object {
    @JvmStatic fun valueOf(value: String) = Value(value)
    @JvmStatic fun valueOf(value: Long) = Value(value)
    @JvmStatic fun valueOf(value: Double) = Value(value)
    @JvmStatic fun valueOf(value: Boolean) = Value(value)
    @JvmStatic fun valueOf(value: List<Value>) = Value(value)
    @JvmStatic fun valueOf(value: HashMap<String, Value>) = Value(value)
    @JvmStatic fun nullValue() = Value(null as Any?)
  }
}

class Expected<E, V> private constructor(val error: E?, val value: V?) {
  val isValue: Boolean get() = error == null
  val isError: Boolean get() = error != null

  companion object {
    @JvmStatic fun <E, V> value(value: V) = Expected<E, V>(null, value)
    @JvmStatic fun <E, V> error(error: E) = Expected<E, V>(error, null)
  }
}

class None private constructor() {
  companion object {
    /**
     * Each call makes a new None here, while the SDK hands back one shared instance.
     */
    @JvmStatic fun getInstance() = None()
  }
}

class DataRef(val buffer: ByteBuffer) {
  companion object {
    @JvmStatic fun allocateNative(size: Int) = DataRef(ByteBuffer.allocateDirect(size))
  }
}

object RecordUtils {
  @JvmStatic fun fieldToString(field: Any?): String = field.toString()
}
