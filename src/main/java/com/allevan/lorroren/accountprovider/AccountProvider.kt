package com.allevan.lorroren.accountprovider

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.Serializable
import serialization.SerializableFormat
import java.util.LinkedHashMap

interface AccountProvider {
    @Serializable
    data class Key(
        val name: String,
        val version: Int,
    ) {
        /**
         * The no-arg constructor gives the default key, name "Pelvalia.AccountProvider" and version
         * 1; both fields are serialized.
         */
        constructor() : this("Pelvalia.AccountProvider", 1)
    }

    data class AccountInfo(
        val info: LinkedHashMap<*, *>,
    )

    interface AccountProviderSpec : SerializableFormat<AccountProviderSpec>

    fun getAccountInfo(): Flow<AccountInfo>
}
