/*
 * Wraps BaseWebViewViewModel's constructor as a Function2 object that scoped can take; invoke
 * reverses the argument order to match the constructor, and the companion exposes one shared
 * instance.
 */
package app.webview

import localization.LocalizationService
import com.allevan.core.localstorage.LocalStorage
import com.allevan.lorroren.webview.BaseWebViewViewModel

class WebViewConstructorReference : Function2<LocalStorage, LocalizationService, BaseWebViewViewModel> {
    override fun invoke(
        localStorage: LocalStorage,
        localizationService: LocalizationService
    ) : BaseWebViewViewModel {
        return BaseWebViewViewModel(
            localizationService,
            localStorage
        )
    }

    companion object {
        val instance = WebViewConstructorReference()
    }
}
