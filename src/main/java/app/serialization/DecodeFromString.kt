package app.serialization

import serialization.SerializableFormat

/** Decodes [data] as [T] with the app's Json; a failure is logged and rethrown. */
inline fun <reified T> SerializableFormat.Companion.decodeFromString(data: String): T = decodeLozLogErrors(data)
