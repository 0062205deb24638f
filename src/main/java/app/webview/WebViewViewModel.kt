/*
 * Holds the WebView screen's dependencies and loading state, which the permission and download
 * helpers read through its public properties. openFile turns a file URI into a content URI through
 * FileProvider, then asks the system to open it with an app that handles the MIME type, logging a
 * warning when none does.
 */
package app.webview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import app.dialogs.RouteNavigator
import app.logging.Logger2
import app.logging.warn
import app.config.AppConfigRepository
import localization.LocalizationService
import permissions.PermissionHandler
import java.io.File

class WebViewViewModel (
    val storage: AppConfigRepository,
    val localization: RouteNavigator,
    val dialogs: PermissionHandler,
    val stringProvider: LocalizationService,
    val handlers: ArrayList<HistoryListener>,
    val context: Context,
    val logger: Logger2
) : ViewModel() {
    var isLoading = false
    val allowsFileOpen = false

    /**
     * Uses the context argument, not the context property, for both the FileProvider lookup and
     * startActivity.
     */
    fun openFile(context: Context, uri: Uri, mime: String?) {
        var u = uri
        // file:// URIs are shared through the app's FileProvider
        if ("file" == uri.scheme && uri.path != null) {
            val file = File(uri.path!!)
            // The authority is the package name plus ".provider" and must match the app's declared
            // provider; a file outside its configured paths makes getUriForFile throw.
            u = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        }
        val filePopupIntent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(u, mime)
            // Grants the receiving app read access to the content URI for this intent.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        try {
            context.startActivity(filePopupIntent)
        } catch (e: ActivityNotFoundException) {
            logger.warn("Could not find activity to open file")
        }
    }


}
