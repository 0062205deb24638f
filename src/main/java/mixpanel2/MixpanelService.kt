package mixpanel2

import android.content.Context
import com.allevan.mixpanel.recipe.MixpanelRecipe as MixpanelConfigurationHolder
import com.mixpanel.android.mpmetrics.MixpanelAPI
import context.GlobalContextHolder
import org.json.JSONObject

/**
 * The Mixpanel client (mixpanel-android) for the token of the Mixpanel recipe. Enabled, it opts in
 * and tracks; disabled, it opts out, so nothing more is tracked or sent. The client is made on the
 * first event after the recipe gives a token.
 */
class MixpanelService {
    private var enabled = false
    private var mixpanel: MixpanelAPI? = null

    fun enable() {
        enabled = true
        mixpanel?.optInTracking()
    }

    fun disable() {
        enabled = false
        mixpanel?.optOutTracking()
    }

    fun track(name: String, properties: JSONObject) {
        if (enabled) client()?.track(name, properties)
    }

    private fun client(): MixpanelAPI? = mixpanel ?: GlobalContextHolder.resolve<MixpanelConfigurationHolder>().config.value?.token?.let { token ->
        MixpanelAPI.getInstance(GlobalContextHolder.resolve<Context>(), token, false).also { mixpanel = it }
    }
}
