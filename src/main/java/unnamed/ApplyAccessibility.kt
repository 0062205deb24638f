package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/**
 * Modifier form of [ImageWidgetUtils.applyAccessibility]: only a tap action makes the element
 * clickable and carries the label; without one the label is ignored.
 */
fun Modifier.applyAccessibility(
    onTap: (() -> Unit)?,
    interactionSource: MutableInteractionSource,
    accessibilityLabel: String?,
): Modifier =
    if (onTap == null) this
    else clickable(interactionSource, null, onClick = onTap).semantics { accessibilityLabel?.let { contentDescription = it } }
