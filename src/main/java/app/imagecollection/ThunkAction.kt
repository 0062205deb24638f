/*
 * Bundles two captured values with a tag, so that one class can serve as several no-argument
 * callbacks; invoke casts the values back to the types its branch expects.
 */
package app.imagecollection

import android.content.Context
import k0.j4_2
import kotlin.jvm.internal.Ref
import o2.l3_2
import y2.b_2
import y2.m_2

// Runs one of several captured actions, selected by [tag]
class ThunkAction(
    val tag: Int,
    val first: Any?,
    val second: Any?,
) : () -> Any? {

    /**
     * Ignores owner and always builds the tag-1 action.
     */
    constructor(owner: j4_2, range: b_2.c_2, handler: l3_2) : this(1, range, handler)

    override fun invoke(): Any? {
        when (tag) {
            0 -> {
                val context = first as Context
                val viewModel = second as PoiGroupIcons
                return PoiGroupIcons.load(context, viewModel)
            }

            1 -> {
                val viewModel = first as b_2.c_2
                val drawableApplicator = second as l3_2
                // Only an m_2.b_2 value goes on to the call; an IllegalArgumentException from it
                // is swallowed, and Unit is returned.
                val localizedImage = viewModel.a as m_2
                (localizedImage as? m_2.b_2)?.let {
                    try {
                        drawableApplicator.a(it.a)
                    } catch (exception: IllegalArgumentException) {
                    }
                }
                return Unit
            }

            else -> {
                // Any tag other than 0 or 1 runs second and stores its result in first's element.
                val obj = first as Ref.ObjectRef<Any?>
                val suspendable = second as () -> Any?
                obj.element = suspendable.invoke()
                return Unit
            }
        }

    }
}
