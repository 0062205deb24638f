/*
 * Describes a profile widget's settings: which account provider to use, with an optional spec, and
 * the list of label and key pairs to show, serializable through kotlinx.serialization.
 */
package com.allevan.lorroren.widgets.initializer

import com.allevan.lorroren.accountprovider.AccountProvider
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class AccountProfileWidgetParameters(
    val provider: Provider,
    val infoToDisplay: List<Info>,
) : SerializableFormat<AccountProfileWidgetParameters> {

    @Serializable
    data class Provider(
        val key: AccountProvider.Key,
        val params: AccountProvider.AccountProviderSpec? = null
    )

    @Serializable
    data class Info(
        val label: String,
        val key: String
    )

    override fun serializer2(): KSerializer<AccountProfileWidgetParameters> {
        return Companion.serializer()
    }
}
