/*
 * Builds the pager's accessibility semantics from the section state. It sets a description of the
 * current page, then attaches two custom actions that move back and forward.
 */
package app.carousel

import app.extensions.AppUtils
import com.google.android.gms.internal.measurement.kn_2
import t1.a0_2
import app.concurrent.CoroutineScope
import v2.CustomAccessibilityAction
import v2.SemanticsActions
import v2.SemanticsPropertiesKt
import v2.SemanticsPropertyReceiver

/**
 * The constructor values are kept as fields and handed to new page actions on every invocation.
 */
internal class PagerSemanticsSetter(
    pagerState: CarouselSection,
    val titleFormat: String,
    firstKey: String,
    secondKey: String,
    resources: CoroutineScope,
    textStyle: a0_2,
) : (Any?) -> Any {

    val pagerState = pagerState
    val firstKey = firstKey
    val secondKey = secondKey
    val resources = resources
    val textStyle = textStyle

    override fun invoke(arg1: Any?): Any {
        val builder = arg1 as SemanticsPropertyReceiver
        val pagerState = pagerState
        val items = pagerState.items
        val placeholder = pagerState.placeholder

        // Without items there is no label to read, so nothing is set. For example, with 5 items
        // and placeholder.l() giving 2, the description receives "3", "5" and the third item's
        // label.
        if (items.isEmpty()) return Unit

        // Describes the current page position and offers the two page actions.
        SemanticsPropertiesKt.b(
            builder,
            AppUtils.replacePlaceholders(
                titleFormat,
                pagerState.descriptorFormat,
                "${placeholder.l() + 1}",
                "${items.size}",
                items[placeholder.l()].accessibilityLabel,
            )
        )

        // The action labelled firstKey gets PreviousPageAction and the one labelled secondKey gets
        // NextPageAction. Both share the section, resources and textStyle, and they keep this
        // order.
        val actions = kn_2.h(
            arrayOf(
                CustomAccessibilityAction(firstKey, PreviousPageAction(pagerState, resources, textStyle)),
                CustomAccessibilityAction(secondKey, NextPageAction(pagerState, resources, textStyle)),
            )
        )
        builder.e(SemanticsActions.x, actions)
        return Unit
    }
}
