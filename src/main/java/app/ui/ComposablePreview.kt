/*
 * Shows a Card with 8 percent rounded corners, a 1 dp border colored v_2.d and 65 dp of bottom
 * padding; its colors come from vq_2.a and its body from previewCardContent.
 */
package app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.b_2
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.google.android.gms.internal.measurement.vq_2
import u7.e_2
import v1.v_2

@Composable
internal fun Preview() {
    Card(
        modifier = b_2.l().padding(bottom = 65.dp),
        shape = RoundedCornerShape(8),
        colors = vq_2.a(e_2.b(1725890560)),
        border = BorderStroke(1.dp, v_2.d),
        content = previewCardContent
    )
}
