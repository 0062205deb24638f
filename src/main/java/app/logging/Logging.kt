/*
 * Extension helpers on Logger2 forward each level-named call to its single log method with a fixed
 * LogLevel, passing null for any category or throwable they omit. Alongside them are separate
 * utilities: a null check, the last element of an integer progression, a reflective call to a
 * target's serializer method, and bounded reading of system properties, where the Int reader
 * delegates to the Long one.
 */
package app.logging

import java.lang.reflect.InvocationTargetException
import kotlinx.serialization.KSerializer

/**
 * Returns normally for any non-null value; otherwise throws NullPointerException carrying the
 * message.
 */
fun throwIfNull(value: Any?, message: String?) {
  if (value == null) {
    throw NullPointerException(message)
  }
}

fun Logger2.debug(
  message: String,
  throwable: Throwable? = null,
  vararg arguments: Any?,
) {
  // Debug calls never carry a category.
  log(LogLevel.DEBUG, message, null, throwable, *arguments)
}

fun Logger2.error(
  message: String,
  categoryName: String?,
  throwable: Throwable?,
  vararg arguments: Any?,
) {
  log(LogLevel.ERROR, message, categoryName, throwable, *arguments)
}

fun Logger2.errorWithDefaults(
  message: String,
  throwable: Throwable? = null,
  vararg arguments: Any?,
) {
  // Same as error with a null category.
  return error(message, null, throwable, *arguments)
}

/** [errorWithDefaults] with the logger as first argument, the form its callers outside a logger use. */
fun errorWithDefaults(logger: Logger2, message: String, throwable: Throwable? = null) =
  logger.errorWithDefaults(message, throwable)

// Last value reached when stepping from start towards end by step.
fun progressionLastElement(start: Int, end: Int, step: Int): Int {
  // For a positive step, the offset of end from start modulo step is subtracted from end. Example:
  // start 1, end 9, step 3 gives endRem 0, startMod 1, diff -1 normalised to 2, result 7 (1, 4,
  // 7).
  if (step > 0) {
    if (start < end) {
      val endMod = end % step
      // Kotlin's % keeps the sign of the dividend, so negative remainders are shifted into 0 until
      // step.
      val endRem = if (endMod < 0) endMod + step else endMod
      val startMod = start % step
      val diff = (endRem - (if (startMod < 0) startMod + step else startMod)) % step
      return end - (if (diff < 0) diff + step else diff)
    }
  } else {
    // Reached only for step <= 0, so this rejects zero.
    if (step >= 0) {
      throw IllegalArgumentException("Step is zero.")
    }
    // Mirror case: start 10, end 2, step -3 gives startRem 1, end remainder 2, diff -1 normalised
    // to 2, result 4 (10, 7, 4).
    if (start > end) {
      val modulus = -step
      val startMod = start % modulus
      val startRem = if (startMod < 0) startMod + modulus else startMod
      val endMod = end % modulus
      val diff = (startRem - (if (endMod < 0) endMod + modulus else endMod)) % modulus
      return (if (diff < 0) diff + modulus else diff) + end
    }
  }
  // An empty progression, or one with no gap, returns end unchanged.
  return end
}

fun Logger2.info(
  message: String,
  vararg arguments: Any?,
) {
  log(LogLevel.INFO, message, null, null, *arguments)
}

// Calls the target's own "serializer" method with the given serializers, if it has one.
fun invokeSerializerMethod(target: Any, vararg serializers: KSerializer<*>): KSerializer<*>? {
  try {
    // One KSerializer parameter type per supplied serializer, so the overload is chosen by arity.
    val parameterTypes: Array<Class<*>> = if (serializers.isEmpty()) {
      emptyArray()
    } else {
      Array(serializers.size) { KSerializer::class.java }
    }
    // getDeclaredMethod finds only methods declared on the target's own class, not inherited ones.
    val result = target.javaClass.getDeclaredMethod("serializer", *parameterTypes).invoke(target, *serializers)
    // A method returning anything other than a KSerializer yields null.
    if (result is KSerializer<*>) {
      return result
    }
  } catch (e: NoSuchMethodException) {
    // no such method; falls through to null
  } catch (e: InvocationTargetException) {
    // The exception thrown inside the method is rewrapped with its own message; without a cause,
    // the original is rethrown.
    val cause = e.cause ?: throw e
    throw InvocationTargetException(cause, cause.message ?: e.message)
  }
  return null
}

fun systemPropertyLong(propertyName: String, defaultValue: Long, minValue: Long, maxValue: Long): Long {
  var value: String? = null
  try {
    // A SecurityException leaves value null, so the default is used.
    value = System.getProperty(propertyName)
  } catch (e: SecurityException) {
    // access denied; treated as unset
  }
  if (value == null) {
    return defaultValue
  }
  // Both bounds are inclusive; the default itself is returned without a range check.
  val parsed = value.toLongOrNull()
    ?: throw IllegalStateException("System property '$propertyName' has unrecognized value '$value'")
  if (minValue > parsed || parsed > maxValue) {
    throw IllegalStateException("System property '$propertyName' should be in range $minValue..$maxValue, but is '$parsed'")
  }
  return parsed
}

// Bit 8 of defaultsMask selects Int.MAX_VALUE as the upper bound, otherwise the bound is 2097150.
fun systemPropertyInt(defaultValue: Int, propertyName: String, defaultsMask: Int): Int {
  // The minimum is 1, and both upper bounds fit in Int, so toInt returns the parsed value exactly.
  return systemPropertyLong(
    propertyName,
    defaultValue.toLong(),
    1L,
    if ((defaultsMask and 8) != 0) Int.MAX_VALUE.toLong() else 2097150L,
  ).toInt()
}

fun Logger2.warn(
  message: String,
  throwable: Throwable? = null,
  vararg arguments: Any?,
) {
  log(LogLevel.WARN, message, null, throwable, *arguments)
}

fun Logger2.error(message: String, throwable: Throwable? = null) {
  // Unlike the vararg overloads, this passes no arguments.
  log(LogLevel.ERROR, message, null, throwable)
}

fun Logger2.warn(message: String, throwable: Throwable? = null) {
  log(LogLevel.WARN, message, null, throwable)
}

fun Logger2.info(message: String, throwable: Throwable? = null) {
  log(LogLevel.INFO, message, null, throwable)
}

fun Logger2.log(message: String) {
  // Plain log calls are recorded at ERROR level.
  log(LogLevel.ERROR, message, null, null)
}
