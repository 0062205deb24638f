/*
 * Turns one named asset into a sequence of ImageState emissions on a FlowCollector. The asset is
 * looked up through the service. If it is missing, the only emission is FailedLoaded. If it is not
 * yet among the available assets, ProgressLoading comes first, then the asset is downloaded and
 * decoded. If it is already available, it is decoded directly. The final emission is
 * PlaceholderLoaded with the decoded drawable, or DrawableLoaded carrying null or a failure
 * drawable. The progress drawable comes from createProgressDrawable, which fills a ScrollConfig
 * and builds a looping ValueAnimator.
 */
package app.imageservice

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.animation.LinearInterpolator
import com.allevan.core.asset.recipe.Asset
import com.allevan.floridasupercon.R
import app.geometry.CircularProgressDrawable
import app.geometry.ScrollConfig
import kotlinx.coroutines.flow.FlowCollector

internal class GetImageDrawableCoroutine(
    val service: ConcreteImageService,
    val keyName: String,
    val allowFallback: Boolean,
    val format: Asset.Format.Variant,
    val showPlaceholder: Boolean
) {
    /**
     * Emits exactly one state, or two when a download is attempted, then returns.
     */
    suspend fun invoke(imageStateFlow: FlowCollector<ImageState>) {
        val context: Context = service.context
        val asset: Asset? = service.findAsset(keyName)
        if (asset == null) {
            var fallBackImage: Drawable? = null
            // The fallback image is fetched only when allowFallback is false. Otherwise
            // FailedLoaded carries null.
            if (!allowFallback) {
                fallBackImage = service.getFallbackImage()
            }
            imageStateFlow.emit(ImageState.FailedLoaded(fallBackImage))
            return
        }
        var loadedDrawable: Drawable?
        if (!service.assetsManager.availableAssets().contains(asset)) {
            var placeHolderDrawable: CircularProgressDrawable? = null
            // A progress drawable is created only when showPlaceholder is false. Otherwise
            // ProgressLoading carries null.
            if (!showPlaceholder) {
                val progressDrawable: CircularProgressDrawable = createProgressDrawable(asset, context)
                placeHolderDrawable = progressDrawable
            }
            imageStateFlow.emit(ImageState.ProgressLoading(placeHolderDrawable))
            // A failed download leaves loadedDrawable null, so control falls through to the
            // failure branches below.
            if (service.downloadAsset(asset)) {
                loadedDrawable = service.getImageDrawableFromAsset(asset, format)
            } else {
                loadedDrawable = null
            }
        } else {
            loadedDrawable = service.getImageDrawableFromAsset(asset, format)
        }
        if (loadedDrawable != null) {
            imageStateFlow.emit(ImageState.PlaceholderLoaded(loadedDrawable))
            return
        } else if (showPlaceholder) {
            imageStateFlow.emit(ImageState.DrawableLoaded(null))
            return
        } else {
            var failedImageDrawable: Drawable? = service.getFailedImage(asset.aspectRatio)
            // Without a service failure image, a solid rectangle 1000 px tall is sized from
            // aspectRatio. For example, 1.5 gives 1500 x 1000.
            if (failedImageDrawable == null) {
                val defaultDrawable = GradientDrawable()
                defaultDrawable.setColor(context.getColor(R.color.undetermined_state))
                defaultDrawable.setSize((asset.aspectRatio * 1000).toInt(), 1000)
                failedImageDrawable = defaultDrawable
            }
            imageStateFlow.emit(ImageState.DrawableLoaded(failedImageDrawable))
            return
        }
    }

    /**
     * Fills a default ScrollConfig with timing and four gradient colors and stops, attaches it,
     * sets the paint transfer mode, and replaces the animator. The drawable is returned unattached
     * to any view.
     */
    private fun createProgressDrawable(asset: Asset, context: Context): CircularProgressDrawable {
        val circularProgressDrawable = CircularProgressDrawable(asset.aspectRatio)
        val config = ScrollConfig.DefaultScrollConfigBuilder().config
        config.useAlphaMask = false
        config.animationDuration = 900L
        val color: Int = context.getColor(R.color.undetermined_state)
        config.baseOffset = 0.0f
        config.repeatDelay = 1200L
        config.sweepAngle = 0.7f
        config.enabled = true
        val colors = config.colors
        colors[0] = color
        colors[1] = -1
        colors[2] = -1
        colors[3] = color
        val positions = config.positions
        // The four stops are clamped to 0..1 and centred on 0.5. With sweepAngle 0.7 they are
        // 0.15, 0.4995, 0.5005 and 0.85, so the two middle colors meet in a narrow band.
        positions[0] = Math.max((1.0f - config.sweepAngle) / 2.0f, 0.0f)
        positions[1] = Math.max(0.4995f, 0.0f)
        positions[2] = Math.min(0.5005f, 1.0f)
        positions[3] = Math.min((config.sweepAngle + 1.0f) / 2.0f, 1.0f)
        circularProgressDrawable.config = config
        // useAlphaMask was set false above, so SRC_IN is the mode chosen here.
        val mode = if (circularProgressDrawable.config!!.useAlphaMask) PorterDuff.Mode.DST_IN else PorterDuff.Mode.SRC_IN
        circularProgressDrawable.paint.setXfermode(PorterDuffXfermode(mode))
        circularProgressDrawable.updateShader()
        if (circularProgressDrawable.config != null) {
            // Replace any running animator, keeping its started state
            val previousAnimator = circularProgressDrawable.animator
            val started: Boolean
            if (previousAnimator != null) {
                started = previousAnimator.isStarted
                previousAnimator.cancel()
                previousAnimator.removeAllUpdateListeners()
            } else {
                // Without a previous animator, started stays false and the new animator is
                // configured but not started.
                started = false
            }
            val activeConfig = circularProgressDrawable.config!!
            // Values beyond 1 act as the pause between sweeps. repeatDelay / animationDuration is
            // float division, so 1200 / 900 gives about 1.33 and the range is 0 to about 2.33 over 2100 ms.
            val animator = ValueAnimator.ofFloat(0.0f, activeConfig.repeatDelay.toFloat() / activeConfig.animationDuration + 1.0f)
            animator.setInterpolator(LinearInterpolator())
            animator.setRepeatMode(activeConfig.repeatMode)
            animator.setStartDelay(0L)
            animator.setRepeatCount(activeConfig.repeatCount)
            animator.setDuration(activeConfig.animationDuration + activeConfig.repeatDelay)
            // The drawable's own update listener receives each animated value.
            animator.addUpdateListener(circularProgressDrawable.updateListener)
            if (started) {
                animator.start()
            }
            circularProgressDrawable.animator = animator
        }
        circularProgressDrawable.invalidateSelf()
        return circularProgressDrawable
    }
}
