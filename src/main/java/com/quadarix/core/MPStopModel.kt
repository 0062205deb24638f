/*
 * Describes one route stop: an anchor point, its image and an optional label, with a random UUID
 * id and center icon placement by default.
 */
package com.quadarix.core

import android.graphics.Bitmap
import java.util.UUID

class MPStopModel @JvmOverloads internal constructor(
  val anchor: MPPoint,
  val image: Bitmap,
  val label: String? = null
) {
  var legIndex: Int? = null
  var iconId: String? = null
  var id: String = UUID.randomUUID().toString()

  var iconPlacement: MPIconPlacement = MPIconPlacement.CENTER
}
