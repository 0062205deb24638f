/*
 * Shows editorial page layout data in a web view fragment, taking it from the constructor or
 * decoding it from a string with the Json instance resolved from the global context. The web
 * settings build on the base ones, turning file access on and built-in zoom controls off. The
 * redirection hash and the analytics screen view sent on each resume both read that data.
 */
package app.editorial.page

import context.GlobalContextHolder
import app.resolve.resolve
import kotlinx.serialization.json.Json
import redirection.RedirectionHashProvider
import app.navigation2.ScreenDestination
import analytics.track
import screens.Screen
import com.allevan.lorroren.editorial.EditorialPageLayoutData
import com.allevan.lorroren.navigation.layout.RedirectionHash
import webview.WebViewFragment

/**
 * Web view screen showing an [EditorialPageLayoutData].
 */
class EditorialPageScreen: WebViewFragment<EditorialPageLayoutData>, RedirectionHashProvider {

    /**
     * The cast throws while the data is still null, so the redirection hash and onResume need the
     * data to be set first.
     */
    private val data2 get() = data as EditorialPageLayoutData

    constructor() : super(null)
    constructor(item: EditorialPageLayoutData?) : super(item)

    override fun parseData(encodedData: String): EditorialPageLayoutData =
        GlobalContextHolder.get().resolve<Json>().decodeFromString(EditorialPageLayoutData.serializer(), encodedData)

    override fun configureWebSettings() {
        super.configureWebSettings()

        with(binding.webview.settings) {
            allowFileAccess = true
            builtInZoomControls = false
        }
    }

    override val redirectionHash: RedirectionHash? get() = data2.redirectionHash

    override fun onResume() {
        super.onResume()
        val screen = Screen(data2.analytics.screenName, "editorial_page")
        GlobalContextHolder.get().track(ScreenDestination(screen, emptyMap()))
    }
}
