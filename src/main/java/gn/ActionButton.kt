package gn

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** A filled button at least [minHeight] high. */
@Composable
fun ActionButton(
    onClick: () -> Unit,
    modifier: Modifier,
    shape: Shape,
    colors: ButtonColors,
    contentPadding: PaddingValues,
    minHeight: Dp,
    content: @Composable RowScope.() -> Unit,
) = Button(onClick, modifier.heightIn(min = minHeight), shape = shape, colors = colors, contentPadding = contentPadding, content = content)
