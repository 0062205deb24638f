package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * One shared instance wrapping DraftBannerCard, the content of the draft banner's card.
 */
@JvmField
val draftBannerContent: @Composable ColumnScope.() -> Unit = { DraftBannerCard()(this) }
