/*
 * Packages a barcode render as a suspend function object; when run, it ignores the scope and
 * returns view.generateBitmap(value, encoder).
 */
package app.ui

import app.barcode.BarcodeEncoder
import com.allevan.lorroren.ui.BarcodeView
import kotlinx.coroutines.CoroutineScope

internal class BarcodeBitmapCoroutine(
	private val view: BarcodeView,
	private val value: String,
	private val encoder: BarcodeEncoder
) : suspend (CoroutineScope) -> Any? {

	override suspend fun invoke(scope: CoroutineScope): Any? {
		return view.generateBitmap(value, encoder)
	}
}
