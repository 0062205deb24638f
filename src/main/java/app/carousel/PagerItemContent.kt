/*
 * Renders one pager page. It looks up the page's item in the section and builds a modifier sized
 * by the section's aspect ratio, with the image's semantics cleared. A tap handler is added only
 * when the item has an onTap. The remembered painter, the accessibility label and the modifier are
 * then passed to a1_2.a.
 */
package app.carousel

import app.flow.Composer
import app.press.PainterHelpersKt
import c0.e_2
import h0.PagerScope
import l2.ContentScale
import o1.Modifier
import v2.ClearAndSetSemanticsElement
import app.compose.a1_2

/**
 * The content for each item in the horizontal pager.
 */
internal class PagerItemContent(
    @JvmField val pagerState: CarouselSection,
    @JvmField val content: (Any?) -> Any,
) : (Any?, Any?, Any?, Any?) -> Any {
    /**
     * The four arguments arrive untyped. Only the page index and the composer are used; the scope
     * and the trailing Int are just cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?): Any {
        arg1 as PagerScope
        val page = arg2 as Int
        val composer = arg3 as Composer
        arg4 as Int

        val pagerState = pagerState
        val items = pagerState.items
        // Returning before indexing means an empty section draws nothing. Otherwise page must be a
        // valid index into items.
        if (items.isEmpty()) return Unit
        val item = items[page]

        val imageModifier = e_2.a(Modifier.Companion.a, pagerState.aspectRatio)

        // The image itself is hidden from accessibility; the pager describes it.
        var clearSemantics = composer.f()
        // Reading back the empty marker means nothing has been stored yet. In that case the
        // semantics callback is created once and stored for later passes.
        val empty = Composer.Companion.a
        if (clearSemantics === empty) {
            clearSemantics = SemanticsCallback(0)
            composer.C(clearSemantics)
        }
        var blockModifier = imageModifier.B(ClearAndSetSemanticsElement(clearSemantics as (Any?) -> Any))

        val onTap = item.onTap
        // Items without onTap keep the plain modifier. J gets a different key in each branch, and
        // B is called after either one.
        if (onTap == null) {
            composer.J(-2105287727)
        } else {
            composer.J(-2105287726)
            val content = content
            val changed = composer.I(content) or composer.k(onTap)
            var onClick = composer.f()
            // A new ItemTapAction is built and stored when either check on content or onTap
            // reports a change, or when nothing is stored yet.
            if (changed || onClick === empty) {
                onClick = ItemTapAction(content, onTap)
                composer.C(onClick)
            }
            blockModifier = androidx.compose.foundation.b_2.c(blockModifier, false, null, null, onClick as () -> Any, 15)
        }
        composer.B()

        a1_2.a(
            PainterHelpersKt.rememberImagePainter(item.imageName, false, false, composer, 0, 14),
            item.accessibilityLabel,
            blockModifier,
            null,
            ContentScale.Companion.a,
            0.0f,
            null,
            composer,
            24584,
            104,
        )
        return Unit
    }
}
