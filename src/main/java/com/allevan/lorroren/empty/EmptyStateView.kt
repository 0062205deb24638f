/*
 * A vertical, centred view that shows an empty state as an image above a title and a subtitle.
 * bind fills these from an EmptyState, localizes both texts through the global localization
 * service, and registers the tap listener on the whole view.
 */
package com.allevan.lorroren.empty

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ui.loadImageIfChanged
import context.GlobalContextHolder
import localization.LocalizationService
import localization.localize

/**
 * An empty page: its image, localized title and subtitle; a tap on it goes to the listener.
 */
class EmptyStateView(context: Context) : LinearLayout(context, null) {

    val image = ImageView(context)
    val title = TextView(context)
    val subtitle = TextView(context)

    /**
     * The children are added in this order, so in the vertical layout the image sits above the
     * title and the subtitle.
     */
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(image)
        addView(title)
        addView(subtitle)
    }

    fun bind(state: EmptyState, fragment: Fragment, listener: OnClickListener?) {
        val localization = GlobalContextHolder.resolve<LocalizationService>()
        // The fragment's view lifecycle scope is passed to the image load. viewLifecycleOwner
        // needs the fragment's view to exist, so bind must be called only while that view exists.
        image.loadImageIfChanged(state.image, fragment.viewLifecycleOwner.lifecycleScope)
        title.text = localization.localize(state.title)
        subtitle.text = localization.localize(state.subtitle)
        // Passing null removes any listener set by an earlier bind.
        setOnClickListener(listener)
    }
}
