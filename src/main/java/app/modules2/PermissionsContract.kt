/*
 * Launches a caller-supplied intent and, when the result returns, reports the permission set
 * passed with that launch. createIntent must run before parseResult, because the stored pending
 * input is what links the two calls.
 */
package app.modules2

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class PermissionsContract : ActivityResultContract<PermissionsContract.PermissionsContractData, Set<String>>() {
    private var pendingInput: PermissionsContractData? = null

    override fun createIntent(context: Context, input: PermissionsContractData): Intent {
        // Remembered so that parseResult can report these permissions once the result arrives.
        pendingInput = input
        return input.intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Set<String> {
        // Neither resultCode nor intent is read. A null permission set, or no earlier launch,
        // gives an empty set.
        return pendingInput?.permissions ?: emptySet()
    }

    data class PermissionsContractData(val intent: Intent, val permissions: Set<String>?)
}
