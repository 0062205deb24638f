/*
 * Serializable record of an API URL and screen analytics that can report its own serializer
 * through SerializableFormat.
 */
package com.allevan.pelvalia.account.deletion.initializer

import com.allevan.core.metrics.ScreenNameAnalytics
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
public data class AccountDeletionData(
    public val apiUrl: String,
    public val analytics: ScreenNameAnalytics,
) : SerializableFormat<AccountDeletionData> {

    /**
     * Returns the serializer the serialization plugin generates for this class.
     */
    override fun serializer2(): KSerializer<AccountDeletionData> = Companion.serializer()
}
