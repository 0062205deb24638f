/*
 * A suspend callback that puts the drawable from each ImageState it receives into the ImageView
 * given at construction.
 */
package com.allevan.lorroren.ui.views.navigationcontrols

import android.widget.ImageView
import app.imageservice.ImageState

class MenuOptionImageSetter(
    private val imageView: ImageView
) : suspend (ImageState) -> Unit {
    override suspend fun invoke(drawableHolder: ImageState) {
        imageView.setImageDrawable(drawableHolder.drawable)
    }
}
