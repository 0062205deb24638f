/*
 * Hosts the app's main screen. It inflates its view binding and gives the base activity the
 * container ids, the Compose overlay and the sizing of the inset strips. On creation and on each
 * new intent it hands the intent to handleRedirectionIfAvailable inside a coroutine tied to the
 * activity's lifecycle. The getters read viewBinding, so they work only once onCreate has inflated
 * it.
 */
package com.allevan.app

import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.activity.MainActivityBase
import app.activity.MainActivityBase.Companion.handleRedirectionIfAvailable
import androidx.core.graphics.Insets
import kotlinx.coroutines.launch
import vo.ActivityMainBinding
import kotlin.math.max

class MainActivity : MainActivityBase() {

    companion object {}

    override fun getLayoutResId(): Int = viewBinding.container.id

    override fun getContainerId(): Int = viewBinding.fragmentContainer.id

    override fun getComposeView(): ComposeView = viewBinding.overlay

    override fun configureContent(
        insets: Insets,
        fragmentContentBackground: Int?,
        dialogNavBarColorLight: Int,
        isDialogMode: Boolean,
    ) {
        with(viewBinding) {
            val navigationBarLayout = bottomInsets

            // Callers must pass a non-null background, or this throws a NullPointerException.
            topInsets.setBackgroundColor(fragmentContentBackground!!)
            // Outside dialog mode the bottom strip keeps whatever background it already has.
            if (isDialogMode) {
                navigationBarLayout.setBackgroundColor(dialogNavBarColorLight)
            }

            val topInsetsParams = topInsets.layoutParams as ConstraintLayout.LayoutParams
            // In ConstraintLayout a height of 0 means match constraints, so a zero inset becomes 1
            // pixel rather than stretching the strip, while an inset of 63 stays 63.
            topInsetsParams.height = max(insets.top, 1)
            // Assigning the params back is what makes the view lay out again at the new height.
            topInsets.layoutParams = topInsetsParams

            val bottomInsetsParams = navigationBarLayout.layoutParams as ConstraintLayout.LayoutParams
            bottomInsetsParams.height = max(insets.bottom, 1)
            navigationBarLayout.layoutParams = bottomInsetsParams
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        lifecycleScope.launch {
            handleRedirectionIfAvailable(this@MainActivity, intent)
        }
    }

    /**
     * A reused activity gets later intents here, so the new intent is passed on directly rather
     * than read from the intent property.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        lifecycleScope.launch {
            handleRedirectionIfAvailable(this@MainActivity, intent)
        }
    }

    /**
     * Set in onCreate right after super.onCreate.
     */
    lateinit var viewBinding: ActivityMainBinding
}
