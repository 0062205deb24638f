/*
 * Records a registration outcome as one flag saying whether the attendee authenticated, exposed to
 * SerializableFormat callers through the generated serializer.
 */
package com.allevan.pelvalia.account.registration.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class CompletionData(val attendeeHasAuthenticated: Boolean) : SerializableFormat<CompletionData> {
    override fun serializer2(): KSerializer<CompletionData> = CompletionData.serializer()
}
