package t

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier

/** A divider spans its row. */
fun Modifier.dividerStyle(): Modifier = fillMaxWidth()
