/*
 * Two roles picked by kind: 0 is composable content that renders the fragment's list from its
 * layout data, or skips when the composer allows. Any other kind builds a ResolverSupport from the
 * assembly's context.
 */
package app.list

import androidx.compose.runtime.Composer
import app.toolkit.ResolverSupport
import com.allevan.lorroren.list.initializer.ListLayoutData
import com.allevan.toolkit.di.assembly.ToolkitAssembly

class ListModuleLambda(
    private val kind: Int,
    private val value: Any,
) : (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any =
        when (kind) {
            0 -> {
                val fragment = value as ListFragment
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    fragment.renderList(fragment.layoutData() as ListLayoutData, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                // Unit is returned explicitly because the function type must return Any.
                Unit
            }
            else -> {
                ResolverSupport((value as ToolkitAssembly).context)
            }
        }
}
