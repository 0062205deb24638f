package app.requests

import permissions2.PermissionsFragment
import ui.PermissionRequester
import androidx.core.os.bundleOf

object RequestHelpers {
    /**
     * Asks the system for [permissions] through a [PermissionsFragment] added to the requester,
     * and returns whether each one was granted.
     */
    suspend fun request(requester: PermissionRequester, vararg permissions: String): Map<String, Boolean> {
        val fragment = PermissionsFragment().apply { arguments = bundleOf("permissions" to arrayOf(*permissions)) }
        requester.getSupportFragmentManager().beginTransaction().add(fragment, "permissions").commitAllowingStateLoss()
        return fragment.results.await()
    }
}
