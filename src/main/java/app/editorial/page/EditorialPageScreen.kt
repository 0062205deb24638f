package app.editorial.page

import analytics.track
import context.GlobalContextHolder
import app.navigation2.ScreenDestination
import app.parsing.DataParser
import screens.Screen
import app.webview2.WebViewItem
import com.allevan.lorroren.editorial.EditorialPageLayoutData
import com.allevan.lorroren.navigation.layout.RedirectionHash
import webview.WebViewFragment

/**
 * Web view screen showing an [EditorialPageLayoutData].
 */
class EditorialPageScreen: WebViewFragment, DataParser {

    /**
     * Throws ClassCastException if data is not an EditorialPageLayoutData.
     */
    private val data2 get() = data as EditorialPageLayoutData

    /**
     * The platform recreates fragments through a no-argument constructor, so this one must remain.
     */
    constructor() : super(null)
    constructor(item: WebViewItem?) : super(item)

    override fun parseData(encodedData: String): EditorialPageLayoutData = encodedData.inflate()

    override fun configureWebSettings() {
        // Base settings are applied first so the two below override them.
        super.configureWebSettings()

        with(viewBinding.webView.settings) {
            allowFileAccess = true
            builtInZoomControls = false
        }
    }

    override fun redirectionHash(): RedirectionHash? = data2.redirectionHash

    /**
     * The screen destination is sent on every resume, not only the first.
     */
    override fun onResume() {
        super.onResume()
        val screen = Screen(data2.analytics.name, "editorial_page")
        GlobalContextHolder.get().track(ScreenDestination(screen, emptyMap()))
    }
}
