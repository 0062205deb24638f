/*
 * Turns an image source into a Compose Painter. rememberImagePainter loads through the image
 * service from the composition local, shares the newest state, and passes its drawable to
 * rememberDrawablePainter. That painter draws the drawable, or a RatioPainter from the intrinsic
 * ratio when there is none.
 */
package app.press

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.painter.Painter
import app.imageservice.ImageState
import com.allevan.lorroren.ui.compose.DrawablePainter
import com.allevan.lorroren.ui.compose.RatioPainter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.shareIn

/** Handler on the main thread, created on first use. */
val mainHandler by lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }

@Composable
fun rememberImagePainter(
  url: String?,
  allowCache: Boolean = false,
  treatAssetAsUrl: Boolean = false,
): Painter {
  val scope = rememberCoroutineScope { Dispatchers.IO }
  val imageRepository = CompositionLocals.LocalImageService.current

  // The ratio is requested only for a non-null url with both flags false; otherwise it stays null.
  val intrinsic = url?.takeIf { !allowCache && !treatAssetAsUrl }?.let(imageRepository::intrinsicRatio)
  // This is keyed on url and both flags. A change to any of them starts a new flow.
  val imageState = remember(url, allowCache, treatAssetAsUrl) {
    imageRepository.load(
      url,
      allowCache,
      treatAssetAsUrl,
      null,
    )
      .buffer(Channel.CONFLATED)
      .shareIn(scope, SharingStarted.Lazily, 1)
  }.collectAsState(ImageState.Loading(null))

  return rememberDrawablePainter(imageState.value.drawable, intrinsic)
}

@Composable
fun rememberDrawablePainter(drawable: Drawable?, intrinsicRatio: Float? = null): Painter =
  remember(drawable, intrinsicRatio) {
    // mutate keeps the painter's drawable state from being shared with other users of the same
    // drawable.
    if (drawable == null) RatioPainter(intrinsicRatio)
    else DrawablePainter(drawable.mutate())
  }

val Drawable.intrinsicSize: Size
  get() = if (intrinsicWidth >= 0 && intrinsicHeight >= 0) {
    Size(intrinsicWidth.toFloat(), intrinsicHeight.toFloat())
  } else Size.Unspecified
