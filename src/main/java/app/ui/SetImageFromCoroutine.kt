/*
 * Applies each ImageState from an image flow to an ImageView: it records the source as the tag,
 * sets visibility, starts animated drawables and shows whatever drawable the converter returns.
 */
package app.ui

import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.imageservice.ImageState

internal class SetImageFromCoroutine(
	private val imageView: ImageView,
	private val tag: String?,
	private val animated: Boolean,
	private val converter: (Any?) -> Any?
) : suspend (ImageState) -> Unit {

	override suspend fun invoke(state: ImageState) {
		if (state is ImageState.PlaceholderLoaded || state is ImageState.DrawableLoaded) {
			// tag.toString() stores "null" for a null source, which matches the source.toString()
			// check in loadImageIfChanged.
			imageView.tag = tag.toString()
		}
		imageView.visibility = if (state is ImageState.DrawableLoaded && animated) {
			View.GONE
		} else {
			View.VISIBLE
		}
		(state.drawable as? AnimatedImageDrawable)?.start()
		imageView.setImageDrawable(converter.invoke(state) as Drawable?)
	}
}
