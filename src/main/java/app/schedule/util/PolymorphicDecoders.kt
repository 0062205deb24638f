/*
 * Provides a test for whether one type rendering is the nullable form of another, and a JSON
 * decoder that reads an object tree while passing the discriminator name to the library's internal
 * tree decoder.
 */
package app.schedule.util

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.internal.JsonTreeDecoder

/**
 * Accepts three forms, such as "Int" with "Int?", or "(A)->B" with "((A)->B)?" through the
 * parenthesized clause.
 */
fun isNullableVariantOf(lower: String, upper: String) = lower == upper.replace("?", "") ||
                                                        ("?" in upper && lower + "?" == upper) || "($lower)?" == upper

// Decodes the object while skipping the given class discriminator.
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun <T> Json.decodePolymorphic(
    discriminator: String,
    jsonObject: JsonObject,
    deserializer: DeserializationStrategy<T>,
): T = JsonTreeDecoder(this, jsonObject, discriminator, deserializer.descriptor).decodeSerializableValue(deserializer)
