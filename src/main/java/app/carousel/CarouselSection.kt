/*
 * Holds one titled carousel: its item states, aspect ratio and a pager state.
 */
package app.carousel

import androidx.compose.foundation.pager.PagerState
import java.util.ArrayList

class CarouselSection(
    val title: String,
    val items: ArrayList<VeldeNiaCarouselItemState>,
    val aspectRatio: Float,
    val placeholder: PagerState
)
