/*
 * Requests Android runtime permissions and hands the outcome back through a deferred map. On
 * creation it reads the permission names from its arguments and asks the system for them. When the
 * callback arrives, it completes `results`, or it does so at once when there is nothing to
 * request. After completing, it removes itself from the activity's fragment manager.
 */
package permissions2

import kotlinx.coroutines.CompletableDeferred
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Fragment responsible for requesting and returning the result of permissions
 */
class PermissionsFragment : Fragment() {

    /**
     * Callers await this. It maps each permission name to whether it was granted, and only its
     * first completion takes effect.
     */
    val results = CompletableDeferred<Map<String, Boolean>>()
    private val permissionsArray by lazy {
        requireArguments().getStringArray(ARG_PERMISSIONS).orEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true

        if (permissionsArray.isEmpty()) {
            // Nothing to request: complete right away.
            results.complete(mapOf("" to true))
            dismiss()
            return
        }

        // Let's request the permissions!
        requestPermissions(permissionsArray, PERMISSION_REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Zip stops at the shorter array, so names without a grant result are dropped: two
            // names with one result give a one-entry map.
            val granted = grantResults.asIterable().map { it == PackageManager.PERMISSION_GRANTED }
            results.complete(permissions.zip(granted).toMap())
            dismiss()
        }
    }

    private fun dismiss() {
        // Turns off retention, so the fragment is no longer kept across configuration changes.
        retainInstance = false
        val activity = activity
        // Removal is skipped when the activity is gone or finishing. Allowing state loss lets the
        // removal go through even after the activity has saved its state.
        if (activity != null && !activity.isFinishing) {
            activity.supportFragmentManager.beginTransaction()
                .remove(this)
                .commitAllowingStateLoss()
        }
    }

    companion object {

        private const val ARG_PERMISSIONS = "permissions"
        private const val PERMISSION_REQUEST_CODE = 1
    }
}
