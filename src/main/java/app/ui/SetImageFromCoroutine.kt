package app.ui

import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.imageservice.LoadState

internal class SetImageFromCoroutine(
	private val imageView: ImageView,
	private val tag: String?,
	private val animated: Boolean,
	private val converter: (Any?) -> Any?
) : suspend (LoadState) -> Unit {

	override suspend fun invoke(state: LoadState) {
		// The tag records the source only for placeholder or loaded states. loadImageIfChanged
		// compares it to skip reloading the same source.
		if (state is LoadState.Placeholder || state is LoadState.Loaded) {
			imageView.tag = tag.toString()
		}
		// A loaded animated image hides this view.
		imageView.visibility = if (state is LoadState.Loaded && animated) {
			View.GONE
		} else {
			View.VISIBLE
		}
		(state.drawable as? AnimatedImageDrawable)?.start()
		imageView.setImageDrawable(converter.invoke(state) as Drawable?)
	}
}
