// Stand-in for the Mapbox SDK (com.mapbox.common): token holder and the cancel handle of subscriptions.
package com.mapbox.common

object MapboxOptions {
  @JvmStatic var accessToken: String = ""
}

fun interface Cancelable {
  fun cancel()
}
