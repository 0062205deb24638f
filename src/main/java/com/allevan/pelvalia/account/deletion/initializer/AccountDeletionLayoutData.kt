/*
 * Serializable record of an API URL, screen analytics and a redirection hash, and no field has a
 * default, so decoding fails when any is missing.
 */
package com.allevan.pelvalia.account.deletion.initializer

import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.navigation.layout.RedirectionHash
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class AccountDeletionLayoutData(
    val apiUrl: String,
    val analytics: ScreenNameAnalytics,
    val redirectionHash: RedirectionHash,
) : SerializableFormat<AccountDeletionLayoutData> {

    /**
     * Returns the plugin-generated serializer.
     */
    override fun serializer2(): KSerializer<AccountDeletionLayoutData> = Companion.serializer()
}
