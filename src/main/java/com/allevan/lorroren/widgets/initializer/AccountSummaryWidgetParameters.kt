/*
 * Holds a widget's account provider and its button, whose tap carries a route link and analytics,
 * as kotlinx-serializable data; serializer2 returns the plugin-generated serializer, which encodes
 * the nested classes along with the outer one.
 */
package com.allevan.lorroren.widgets.initializer

import com.allevan.core.metrics.ItemNameAnalytics
import com.allevan.lorroren.accountprovider.AccountProvider
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
internal data class AccountSummaryWidgetParameters(
    val provider: Provider,
    val button: Button,
) : SerializableFormat<AccountSummaryWidgetParameters> {

    // Hands out the generated serializer of this class.
    override fun serializer2(): KSerializer<AccountSummaryWidgetParameters> = Companion.serializer()

    /**
     * Decoding accepts input without params, leaving it null.
     */
    @Serializable
    internal data class Provider(
        val key: AccountProvider.Key,
        val params: AccountProvider.AccountProviderSpec? = null,
    )

    @Serializable
    internal data class Button(
        val title: String,
        val onTap: OnTap,
    )

    @Serializable
    internal data class OnTap(
        val routeLink: String,
        val analytics: ItemNameAnalytics,
    )
}
