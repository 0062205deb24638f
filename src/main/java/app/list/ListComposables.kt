/*
 * Holds two shared composable slots for list separators: one draws nothing, the other draws a 1 dp
 * horizontal divider inset 24 dp on each side.
 */
package app.list

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.allevan.lorroren.color.LorroRenColors
import androidx.compose.material3.HorizontalDivider

object ListComposables {
    val emptyContent: @Composable () -> Unit = {}
    /**
     * The divider colour is looked up under "separator" in the list colour scope, with a lambda
     * returning Color.Unspecified passed as the default.
     */
    val separatorContent: @Composable () -> Unit = {
        HorizontalDivider(
            Modifier.padding(horizontal = 24.dp),
            1.dp,
            LorroRenColors.instance.list.scope.resolveColor("separator") { Color.Unspecified },
        )
    }
}
