/*
 * Serializable pair of integers giving a content version and its schema.
 */
package com.allevan.core.content.archive

import kotlinx.serialization.Serializable

@Serializable
data class VersionConfiguration(val version: Int, val schema: Int)
