package app.webview2

import serialization.SerializableFormat

/**
 * Data of a web view screen: the URL it loads first.
 */
interface WebViewItem<T : WebViewItem<T>> : SerializableFormat<T> {
    val url: String
}
