package com.allevan.lorroren.webview.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What a link opening a new window (window.open, target=_blank) does: Push and Present show it in
 * a new web view screen, External hands it to another app. The JSON names are push, present and
 * external.
 */
@Serializable
enum class WebViewNewWindowMode {
    @SerialName("push")
    Push,

    @SerialName("present")
    Present,

    @SerialName("external")
    External,
}
