package com.allevan.lorroren.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows a value as a QR code, drawn black on white at the view's size (or 512 px before layout).
 */
class BarcodeView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    /**
     * Encodes off the main thread, then sets the bitmap; an empty value clears the image.
     */
    suspend fun showBarcode(value: String) {
        if (value.isEmpty()) {
            setImageDrawable(null)
            return
        }
        val size = maxOf(width, height).takeIf { it > 0 } ?: DEFAULT_SIZE
        val bitmap = withContext(Dispatchers.Default) { encode(value, size) }
        withContext(Dispatchers.Main) { setImageBitmap(bitmap) }
    }

    companion object {
        private const val DEFAULT_SIZE = 512

        fun encode(value: String, size: Int): Bitmap {
            val matrix = QRCodeWriter().encode(value, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.MARGIN to 0))
            val pixels = IntArray(matrix.width * matrix.height) { i ->
                if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
            }
            return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        }
    }
}
