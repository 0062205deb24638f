/*
 * Registers the account deletion feature under key "Pelvalia.AccountDeletion", version 1.
 * parseParams decodes the feature's JSON params into AccountDeletionData. buildLayout turns that
 * data into an AccountDeletionFragment whose arguments carry the API URL, the analytics and the
 * redirection hash as one encoded string.
 */
package accountdeletion

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.accountdeletion.AccountDeletionFragment
import app.feature.initializer.AbstractFeatureInitializer
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.pelvalia.account.deletion.initializer.AccountDeletionData
import com.allevan.pelvalia.account.deletion.initializer.AccountDeletionLayoutData
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * "Pelvalia.AccountDeletion": asks to confirm, deletes the registered attendee's account at
 * apiUrl and forgets it on this device.
 */
class AccountDeletion : AbstractFeatureInitializer() {
    companion object {
        val key = FeatureKey("Pelvalia.AccountDeletion", 1)
    }

    override val featureKey: FeatureKey get() = key

    /**
     * Decodes with the app-wide Json resolved from GlobalContextHolder; malformed params make
     * decodeFromJsonElement throw.
     */
    override fun parseParams(params: JsonElement): Any =
        GlobalContextHolder.resolve<Json>().decodeFromJsonElement(AccountDeletionData.serializer(), params)

    /**
     * params must be the AccountDeletionData that parseParams returned, or the cast throws.
     */
    override fun buildLayout(params: Any): Fragment = (params as AccountDeletionData).let { data ->
        AccountDeletionFragment().apply {
            arguments = bundleOf(AccountDeletionFragment.DATA to AccountDeletionLayoutData(data.apiUrl, data.analytics, buildRedirectionHash(data)).encodeToString())
        }
    }

    /**
     * The hash ignores params, so every deletion screen gets the same feature key with a null
     * second argument.
     */
    override fun buildRedirectionHash(params: Any): RedirectionHash = RedirectionHash(featureKey, null)
}
