/*
 * Reads a Serializable from a Bundle and picks the getSerializable overload by the SDK version
 * that AppConfigRepository reports, resolving that repository on every call.
 */
package app.extensions

import android.annotation.SuppressLint
import android.os.Bundle
import java.io.Serializable
import app.locator.serviceLocator
import app.params.ParamsHolder
import app.resolve.unwrap
import app.config.AppConfigRepository

@SuppressLint("NewApi")
@Suppress("DEPRECATION", "UNCHECKED_CAST")
fun <T : Serializable> Bundle.getSerializableCompat(key: String?, clazz: Class<T>): T? =
    (unwrap(
        serviceLocator().resolveProvider(
            AppConfigRepository::class,
            Unit,
            ParamsHolder(arrayOf<Any?>()),
        )
    ) as AppConfigRepository).sdkVersion().let { apiVersion ->
        if (apiVersion < 33) {
            // Below 33 the untyped getter is used and the cast to T is unchecked, so a wrong type
            // only fails where the caller uses it.
            getSerializable(key) as T?
        } else {
            getSerializable(key, clazz)
        }
    }
