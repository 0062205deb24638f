/*
 * Registers two bindings built through scoped, one from a shared constructor-reference object and
 * one from WebviewActivityViewModel's constructor reference.
 */
package app.webview

import com.allevan.lorroren.webview.BaseWebViewViewModel

val baseWebViewViewModelBinding = ComponentBinding(
  key = CacheKey(klass = BaseWebViewViewModel::class, tag = Unit),
  factory = scoped(
    WebViewConstructorReference.instance,
    Unit
  )
)
val webviewActivityViewModelBinding = ComponentBinding(
  key = CacheKey(klass = WebviewActivityViewModel::class, tag = Unit),
  factory = scoped(
    ::WebviewActivityViewModel,
    Unit
  )
)
