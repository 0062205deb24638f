/*
 * Turns each image result for one feature into a point marker. Colours come from the feature's
 * style or, failing that, the current map theme. A composite bitmap is built or reused from
 * viewModel.markers, keyed by MarkerBitmapKey. It is then wrapped in a PointOverlay, and its
 * marker options go to AddPointToMapContinuation on the main dispatcher.
 */
package geomap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import colorutil.toColorInt
import com.allevan.floridasupercon.R
import com.allevan.lorroren.color.ColorsConfig
import com.allevan.maps.geomap.data.MapData
import images.ImageResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import labels.markerTitle
import o9.f_2
import resolver.resolveColor
import scheme.currentColorScheme
import theme.MapTheme
import ui.dpToPx
import viewmodel.MarkerBitmapKey

class MarkerIconCollector(
    private val fragment: GeoMapFragment,
    private val feature: MapData.Feature
): FlowCollector<ImageResult> {
    override suspend fun emit(value: ImageResult) {
        val viewModel = fragment.viewModel
        val context = fragment.requireContext()
        val bitmap = value.drawable

        // A feature without a style, or without an icon name, produces no marker.
        val marker = feature.properties.style ?: return
        val markerImage = marker.icon ?: return
        // An explicit style colour wins. Otherwise the theme's marker candidates are resolved
        // against the current colour scheme, with the configured default marker fill as the last
        // resort.
        val markerColor = marker.markerColor?.let { color -> color.toColorInt() } ?: MapTheme.current.colors.let { colors ->
            resolveColor(currentColorScheme(), colors.candidates("marker"), ColorsConfig.defaults().markers.fill)
        }
        val markerTextColor = marker.glyphColor?.let { color -> color.toColorInt() } ?: MapTheme.current.colors.let { colors ->
            resolveColor(currentColorScheme(), colors.candidates("glyph"), ColorsConfig.defaults().icons.glyph)
        }
        // Selection doubles the pin size and is part of the cache key, so selected and unselected
        // markers are cached apart.
        val selected = feature == viewModel.mapOverlay.selectedFeature.value

        val key = MarkerBitmapKey(markerImage, markerColor, markerTextColor, marker.glyph, selected)

        // The key omits the emitted drawable, so a cache hit reuses the stored bitmap even when
        // this result carries a different image.
        val overlay = viewModel.markers[key]?.let {
            MapOverlay.PointOverlay(feature, it)
        } ?: run {
            // nativePin stacks three centred layers: a white circle, a marker-coloured circle
            // inset 8 px, and a glyph tinted with the text colour. With pinSize 40 and glyphSize
            // 24, a selected marker gets outer 80, inner 64 drawn at (8, 8), and a 48 px glyph at
            // offset 40 - 24 = 16.
            val newBitmap = if (markerImage == "nativePin") {
                // When the result has no drawable, the circle drawable is used as the glyph.
                val userDefaultPin = bitmap ?: ResourcesCompat.getDrawable(context.resources, R.drawable.circle, null)!!
                val d2 = ResourcesCompat.getDrawable(context.resources, R.drawable.circle, null)!!
                val modifier = if (selected) 2 else 1
                val outerSize = MarkerIcons.pinSize * modifier
                val innerSize = outerSize - 16
                val bitmapSize = MarkerIcons.glyphSize * modifier
                val bitmapOffset = outerSize / 2 - (bitmapSize / 2)

                val outerBitmap = d2.toBitmap(outerSize, outerSize)
                val outerPaint = Paint().apply {
                    // SRC_ATOP keeps the circle's own alpha and replaces its colour, so the shape
                    // becomes a solid white disc.
                    colorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
                }
                val innerBitmap = d2.toBitmap(innerSize, innerSize)
                val innerPaint = Paint().apply {
                    colorFilter = PorterDuffColorFilter(markerColor, PorterDuff.Mode.SRC_ATOP)
                }
                val pinBitmap = userDefaultPin.toBitmap(bitmapSize, bitmapSize)
                val pinPaint = Paint().apply {
                    colorFilter = PorterDuffColorFilter(markerTextColor, PorterDuff.Mode.SRC_ATOP)
                }

                // The canvas takes the outer bitmap's size and config, using ARGB_8888 when the
                // config is null.
                Bitmap.createBitmap(
                    outerBitmap.width,
                    outerBitmap.height,
                    outerBitmap.config ?: Bitmap.Config.ARGB_8888
                ).apply {
                    Canvas(this).apply {
                        drawBitmap(outerBitmap, 0f, 0f, outerPaint)
                        drawBitmap(innerBitmap, 8f, 8f, innerPaint)
                        drawBitmap(pinBitmap, bitmapOffset.toFloat(), bitmapOffset.toFloat(), pinPaint)
                    }
                }
            } else if (markerImage == "dot") {
                val d2 = ResourcesCompat.getDrawable(context.resources, R.drawable.circle, null)!!
                val size = dpToPx(12)
                val innerSize = size - 8

                val outerBitmap = d2.toBitmap(size, size)
                val outerPaint = Paint().apply {
                    colorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
                }
                val innerBitmap = d2.toBitmap(innerSize, innerSize)
                val innerPaint = Paint().apply {
                    colorFilter = PorterDuffColorFilter(markerColor, PorterDuff.Mode.SRC_ATOP)
                }

                Bitmap.createBitmap(
                    outerBitmap.width,
                    outerBitmap.height,
                    outerBitmap.config ?: Bitmap.Config.ARGB_8888
                ).apply {
                    Canvas(this).apply {
                        drawBitmap(outerBitmap, 0f, 0f, outerPaint)
                        drawBitmap(innerBitmap, 4f, 4f, innerPaint)
                    }
                }

            } else {
                // Any other icon name yields no bitmap, so nothing is cached and no marker is
                // added.
                null
            }

            if (newBitmap != null) {
                viewModel.markers[key] = newBitmap
                MapOverlay.PointOverlay(feature, newBitmap)
            } else {
                null
            }
        }

        if (overlay == null) {
            return
        }

        f_2().apply {
            d = overlay.icon
            a = feature.geometry.toLatLng()
            e = 0.5f
            f = 0.5f
            K = markerTitle(fragment.requireActivity(), overlay.feature.properties.title)
        }.also { markerOptions ->
            withContext(Dispatchers.Main) {
                AddPointToMapContinuation(fragment, markerOptions, overlay).invoke()
            }
        }
    }
}
