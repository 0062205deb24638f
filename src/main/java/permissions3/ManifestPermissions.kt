/*
 * Returns the permissions declared in the app's own manifest, read from its package info. From API
 * 33 on it uses the PackageInfoFlags overload, and below that the int-flag overload. The choice is
 * made on the SDK version that the config repository reports.
 */
package permissions3

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.logging.errorWithDefaults
import app.config.AppConfigRepository
import context.GlobalContextHolder

object ManifestPermissions {

    /**
     * Lint's API-level check is suppressed because the branch tests the repository's version
     * value, which the check does not treat as a guard.
     */
    @SuppressLint("NewApi")
    fun getRequestedPermissions(
        buildConfigProvider: AppConfigRepository,
        context: Context
    ): List<String> {
        val requestedPermissions: Array<String>? = (if (buildConfigProvider.sdkVersion() >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getPackageInfo(
                context.packageName, PackageManager.PackageInfoFlags.of(
                    PackageManager.GET_PERMISSIONS.toLong()
                ))
        } else {
            context.packageManager
                .getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        }).requestedPermissions

        return try {
            // A package that requests no permissions has a null array, which is returned here as
            // an empty list.
            requestedPermissions?.asList() ?: listOf()
        } catch (e: PackageManager.NameNotFoundException) {
            GlobalContextHolder.get().logger.errorWithDefaults("Error getting manifest permissions", e)
            listOf()
        }
    }
}
