/*
 * Replaces the bound image repository with a stub that records each requested source and emits one
 * fixed drawable. The test then builds the feature's fragment from its key and JSON params and
 * shows it. Finally it checks that the request matches the "name" param and that the same drawable
 * reaches the full-screen image view.
 */
package com.allevan.lorroren.fullscreenmedia

import app.feature.initializer.FeatureInitializer
import app.imageservice.ImageRepository
import app.imageservice.ImageState
import app.registry.BindingScope
import com.allevan.core.asset.recipe.Asset
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.webview.WebViewTestHost
import context.GlobalContextHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import scope.Toolkit

/**
 * The app starts; the full-screen media feature, created from its key, asks the image repository
 * for its image.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FullScreenMediaFeatureTest {

    /**
     * Holds every source passed to load, in call order.
     */
    private val requested = mutableListOf<String?>()
    private val image = android.graphics.drawable.ColorDrawable()

    @Test
    fun theFullScreenMediaFeatureLoadsItsImage() {
        (GlobalContextHolder.get() as Toolkit).registry.bind(ImageRepository::class, BindingScope.SINGLETON, Unit) {
            object : ImageRepository {
                override fun load(source: String?, allowFallback: Boolean, showPlaceholder: Boolean, variant: Asset.Format.Variant?): Flow<ImageState> {
                    requested += source
                    // It emits a single DrawableLoaded that wraps this exact instance, so the
                    // identity check below can compare it.
                    return flowOf(ImageState.DrawableLoaded(image))
                }
                override fun intrinsicRatio(source: String): Float? = null
            }
        }
        val params = Json.parseToJsonElement("""{"name":"venue_map.png","analytics":{"screenName":"Venue map"}}""")
        // createLayout may return null, and the non-null assertion then fails the test.
        val fragment = GlobalContextHolder.resolve<FeatureInitializer>(FeatureKey("LorroRen.FullScreenMedia", 1))
            .createLayout(params)!!

        WebViewTestHost.show(fragment)

        // Exactly one request is expected, and it is for the "name" param's value.
        assertEquals(listOf("venue_map.png"), requested)
        // assertSame requires the very drawable the stub emitted, not an equal one.
        assertSame(image, testing.waitFor { fragment.requireView().findViewById<android.widget.ImageView>(com.allevan.floridasupercon.R.id.imageFullScreen)?.drawable })
    }
}
