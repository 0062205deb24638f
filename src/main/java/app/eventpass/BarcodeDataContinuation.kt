/*
 * Builds barcode view data, replacing a null code or name with empty text.
 */
package app.eventpass

internal fun barcodeDataContinuation(barcodeValue: String?, userFirstName: String?) = EventPassViewModel.BarcodeViewData(barcodeValue = barcodeValue ?: "", userFirstName = userFirstName ?: "")
