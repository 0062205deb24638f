package app.webview

/**
 * Listener bound in the DI graph (collected by WebViewViewModel's binding) that is told about the
 * web view's navigation; the web view client visits every listener on each callback.
 */
interface HistoryListener
