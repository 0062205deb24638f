package com.allevan.core.content.archive

import java.io.File
import kotlinx.serialization.Serializable
import serialization.FileSerializer

/**
 * Exception messages embed this archive, so toString has to keep omitting secret.
 */
@Serializable
data class ContentArchive(@Serializable(with = FileSerializer::class) val file: File, val secret: String) {
    // The secret is left out of the string form.
    override fun toString(): String = "${ContentArchive::class.simpleName}(file=$file)"
}
