/*
 * Holds a banner's title, optional subtitle and optional button with its tap callback.
 */
package app.banner

data class BannerState(
    val title: String,
    val subtitle: String?,
    val button: Button?,
) {
    data class Button(
        val text: String,
        val icon: String,
        val onTap: () -> Unit,
    )
}
