/*
 * A serializable pair of a project name and an OTA API URL, compared and hashed by both fields so
 * that equal settings count as one value.
 */
package com.allevan.core.content.norritia

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
internal class ProjectParams(
    val project: String,
    val otaApiUrl: String,
) : SerializableFormat<ProjectParams> {
    /**
     * Hands back the plugin-generated serializer, which meets the SerializableFormat contract.
     */
    override fun serializer2(): KSerializer<ProjectParams> = serializer()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProjectParams) return false

        if (project != other.project) return false
        if (otaApiUrl != other.otaApiUrl) return false

        return true
    }

    /**
     * Mixes both fields with the multiplier 31, which matches the fields that equals compares.
     */
    override fun hashCode(): Int {
        var result = project.hashCode()
        result = 31 * result + otaApiUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProjectParams(project=$project, otaApiUrl=$otaApiUrl)"
    }
}
