/*
 * Hands a URL to the system DownloadManager, saving it in the public Downloads directory under a
 * name taken from the URL, then shows a toast if a context was given. The download manager comes
 * from the view model's context, while the toast uses the nullable context argument.
 */
package app.webview

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.allevan.floridasupercon.R

class DownloadFileCoroutine(val url: String, val mimeType: String, private val viewModel: WebViewViewModel, val context: Context?) {
    fun run() {
        val request = DownloadManager.Request(Uri.parse(url)).apply {
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setMimeType(mimeType)
        }

        var name = url.split("/").last ()

        // Append the MIME type's extension when the last URL segment does not already end with it
        val fileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: ""
        // With "application/pdf" the extension is "pdf", so "report" becomes "report.pdf" and
        // "report.pdf" stays unchanged; an unknown MIME type gives "", which every name ends with,
        // so nothing is appended.
        if (!name.endsWith(fileExtension)) name += ".$fileExtension"

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)

        request.allowScanningByMediaScanner()

        val downloadManager = viewModel.context.getSystemService(DownloadManager::class.java)
        // Nothing is enqueued if the service lookup returns null.
        downloadManager?.enqueue(request)

        context?.let {
            Toast.makeText(
                context,
                context.resources.getString(R.string.downloading_file),
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
