/*
 * One carousel item: image name, optional accessibility label and optional tap action.
 */
package app.carousel

import com.allevan.lorroren.widgets.initializer.VeldeNiaCarouselWidgetParameters

data class VeldeNiaCarouselItemState(
    val imageName: String,
    val accessibilityLabel: String?,
    val onTap: VeldeNiaCarouselWidgetParameters.OnTap?
)
