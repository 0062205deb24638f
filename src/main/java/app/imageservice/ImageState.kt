package app.imageservice

import android.graphics.drawable.Drawable

/**
 * The steps of an image load, each with the drawable to show meanwhile (null shows nothing).
 */
sealed class ImageState(open val drawable: Drawable?) {
    data class Loading(override val drawable: Drawable?) : ImageState(drawable)
    data class ProgressLoading(override val drawable: Drawable?) : ImageState(drawable)
    data class PlaceholderLoaded(override val drawable: Drawable?) : ImageState(drawable)
    data class DrawableLoaded(override val drawable: Drawable?) : ImageState(drawable)
    data class FailedLoaded(override val drawable: Drawable?) : ImageState(drawable)
}
