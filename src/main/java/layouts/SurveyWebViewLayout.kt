package layouts

import android.webkit.CookieManager
import androidx.fragment.app.viewModels
import app.ui.ViewModelFactory
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.pelvalia.survey.SurveyWebViewLayoutData
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import redirection.RedirectionHashProvider
import app.resolve.resolve
import survey.SessionViewModel
import webview.WebViewFragment

/**
 * The survey web page: a web view that loads the survey URL with the attendee's session cookie
 * ("mobile=...") of [SessionViewModel] set for it.
 */
internal class SurveyWebViewLayout(layoutData: SurveyWebViewLayoutData?) :
    WebViewFragment<SurveyWebViewLayoutData>(layoutData), RedirectionHashProvider {

    constructor() : this(null)

    val sessionViewModel: SessionViewModel by viewModels { ViewModelFactory() }

    override fun parseData(data: String): SurveyWebViewLayoutData =
        GlobalContextHolder.get().resolve<Json>().decodeFromString(SurveyWebViewLayoutData.serializer(), data)

    override val redirectionHash: RedirectionHash
        get() = (data as SurveyWebViewLayoutData).redirectionHash

    override fun configureWebSettings() {
        super.configureWebSettings()
        // Set before onViewCreated loads the page, so its first request carries the session.
        val url = data?.url ?: return
        CookieManager.getInstance().setCookie(url, sessionViewModel.cookie)
    }
}
