/*
 * Swaps in an image repository stub that records each requested source and emits nothing. The test
 * then builds the sample fragment from its key and params and shows it. It checks the localized
 * text in the view and the single image request.
 */
package com.allevan.lorroren.sample

import android.widget.TextView
import app.feature.initializer.FeatureInitializer
import app.imageservice.ImageRepository
import app.imageservice.ImageState
import app.registry.BindingScope
import com.allevan.core.asset.recipe.Asset
import com.allevan.floridasupercon.R
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.webview.WebViewTestHost
import context.GlobalContextHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import scope.Toolkit

/**
 * The app starts; the sample feature, created from its key, shows its text (localized) and asks for its image.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SampleFeatureTest {

    @Test
    fun theSampleFeatureShowsItsTextAndImage() {
        // The list is local to this test, so no requests carry over from another test.
        val requested = mutableListOf<String?>()
        (GlobalContextHolder.get() as Toolkit).registry.bind(ImageRepository::class, BindingScope.SINGLETON, Unit) {
            object : ImageRepository {
                override fun load(source: String?, allowFallback: Boolean, showPlaceholder: Boolean, variant: Asset.Format.Variant?): Flow<ImageState> {
                    requested += source
                    // With an empty flow no image state ever arrives, so the test checks only what
                    // was requested.
                    return emptyFlow()
                }
                override fun intrinsicRatio(source: String): Float? = null
            }
        }
        // "text" holds a localization key rather than display text.
        val params = Json.parseToJsonElement("""{"text":"home.image","imageName":"logo.png"}""")
        val fragment = GlobalContextHolder.resolve<FeatureInitializer>(FeatureKey("LorroRen.Sample", 1)).createLayout(params)!!

        WebViewTestHost.show(fragment)

        // The view shows the localized value of "home.image", not the key itself.
        assertEquals("The convention floor", fragment.requireView().findViewById<TextView>(R.id.sampleText)!!.text.toString())
        // One request is expected, and it is for the "imageName" param.
        assertEquals(listOf("logo.png"), requested)
    }
}
