/*
 * Pairs a possibly missing bitmap with the id it was requested for.
 */
package com.quadarix.core

import android.graphics.Bitmap

internal data class IconResult(val icon: Bitmap?, val id: String)
