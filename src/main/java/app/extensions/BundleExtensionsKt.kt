package app.extensions

import android.annotation.SuppressLint
import android.os.Bundle
import java.io.Serializable
import locator.serviceLocator
import app.params.ParamsHolder
import resolution.unwrapResult
import system.BuildInfo

/**
 * API 33 added the typed getSerializable; older levels use the deprecated untyped call, whose cast
 * is unchecked.
 */
@SuppressLint("NewApi")
@Suppress("DEPRECATION", "UNCHECKED_CAST")
fun <T : Serializable> Bundle.getSerializableCompat(key: String?, clazz: Class<T>): T? =
    (unwrapResult(
        serviceLocator().resolve(
            BuildInfo::class,
            Unit,
            ParamsHolder(arrayOf<Any?>()),
        )
    ) as BuildInfo).apiLevel().let { apiVersion ->
        if (apiVersion < 33) {
            getSerializable(key) as T?
        } else {
            getSerializable(key, clazz)
        }
    }
