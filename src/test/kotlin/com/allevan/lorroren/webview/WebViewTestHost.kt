package com.allevan.lorroren.webview

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.allevan.floridasupercon.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Shows feature fragments of the started app in an activity with the app's theme.
 */
object WebViewTestHost {
    fun show(fragment: Fragment) {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.Theme_Kiba)
        val activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
