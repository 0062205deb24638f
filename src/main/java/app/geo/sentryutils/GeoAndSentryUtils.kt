/*
 * Helpers for Android Bundle values and Sentry options. One writes a value under the key "value"
 * according to its type, and another reads a typed value or falls back to a default. A third makes
 * sure a profiling traces directory is set, using a temp subdirectory when none is configured. The
 * last blocks initialization when mixed SDK versions are detected, then decides from init
 * priorities whether the new options may take over.
 */
package app.geo.sentryutils

import android.os.Bundle
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.a3_2
import io.sentry.util.p_2
import io.sentry.x1_2
import java.io.File

/**
 * Only Double and Long keep their types; anything else, such as an Int 3, is stored as the string
 * "3".
 */
internal fun putBundleValue(bundle: Bundle, value: Any) {
    when (value) {
        is Double -> bundle.putDouble("value", value)
        is Long -> bundle.putLong("value", value)
        else -> bundle.putString("value", value.toString())
    }
}

internal fun SentryOptions.getOrCreateProfilingTracesDir(): String {
    this.profilingTracesDirPath?.let { return it }

    val fallbackDir = File(System.getProperty("java.io.tmpdir"), "sentry_profiling_traces")
    // mkdirs returns false when the directory already exists, so the exists check keeps that case
    // from throwing.
    if (!fallbackDir.mkdirs() && !fallbackDir.exists()) {
        throw IllegalArgumentException(
            "Creating a fallback directory for profiling failed in ${fallbackDir.absolutePath}"
        )
    }

    // Stores the path on the options, so later calls return it at the first line.
    return fallbackDir.absolutePath.also { this.profilingTracesDirPath = it }
}

internal fun <T> getBundleValue(bundle: Bundle, key: String, clazz: Class<T>, defValue: T?): T? {
    // A missing key or null value gives defValue, but a present value of another type throws, for
    // example an Integer read as Long.
    return bundle.get(key)?.let {
        if (clazz.isAssignableFrom(it.javaClass)) clazz.cast(it)
        else throw IllegalStateException("Invalid conditional user property field type. '$key' expected [${clazz.canonicalName}] but was [${it.javaClass.canonicalName}]")
    } ?: defValue
}

internal fun checkMixedSdkVersions(sentryOptions: SentryOptions?, currentOptions: SentryOptions, checkInitPriority: Boolean): Boolean {
    val isAndroid = p_2.a
    if (!isAndroid && currentOptions.versionDetector is a3_2) {
        currentOptions.versionDetector = x1_2(currentOptions)
    }

    // The error is logged before the throw, so it appears even if a caller catches the exception.
    if (currentOptions.versionDetector.a()) {
        currentOptions.logger.log(SentryLevel.ERROR, "Not initializing Sentry because mixed SDK versions have been detected.")
        val platform = if (isAndroid) "android" else "java"
        throw IllegalStateException("Sentry SDK has detected a mix of versions. This is not supported and likely leads to crashes. Please always use the same version of all SDK modules (dependencies). See https://docs.sentry.io/platforms/$platform/troubleshooting/mixed-versions for more details.")
    }

    // Allows init when the check is off, there are no earlier options, init is forced, or the
    // earlier priority is not above the current one. For example, earlier 2 and current 1 gives
    // false unless forced.
    return !checkInitPriority || sentryOptions == null || currentOptions.isForceInit || sentryOptions.initPriority <= currentOptions.initPriority
}
