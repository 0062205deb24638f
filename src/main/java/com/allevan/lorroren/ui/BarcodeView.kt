package com.allevan.lorroren.ui

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.barcode.BarcodeEncoder
import app.ui.BarcodeBitmapCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows a value as a QR code, drawn black on white at the view's size (or 512 px before layout).
 */
class BarcodeView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private val encoder = BarcodeEncoder()

    /**
     * Encodes off the main thread, then sets the bitmap; an empty value clears the image.
     */
    suspend fun showBarcode(value: String) {
        if (value.isEmpty()) {
            setImageDrawable(null)
            return
        }
        val bitmap = withContext(Dispatchers.Default, BarcodeBitmapCoroutine(this, value, encoder)) as Bitmap
        withContext(Dispatchers.Main) { setImageBitmap(bitmap) }
    }

    /** The QR code at the view's size, or 512 px before layout. */
    fun generateBitmap(value: String, encoder: BarcodeEncoder): Bitmap {
        val size = maxOf(width, height).takeIf { it > 0 } ?: DEFAULT_SIZE
        return encoder.encodeBitmap(value, size, size)
    }

    companion object {
        private const val DEFAULT_SIZE = 512
    }
}
