/*
 * Draws one collection card from a CardItem, a painter and a colour scheme. An outer box node is
 * built first. The ordinal of the style type then picks one of two layouts: a full-card image for
 * 0, or for 1 a padded 60x60 box holding two drawn layers and a tinted 40x40 image. A non-null
 * label adds another element and caption-styled text that is hidden from accessibility. Both boxes
 * repeat the same node steps in the same order, and each helper object is built only when f()
 * returns Composer.Empty.
 */
package app.cardcollection

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.allevan.lorroren.color.ThemeColors.Widgets.CardColorScheme
import com.allevan.lorroren.textstyle.subsystem.TextStyleToken
import theme.ThemeProvider

/**
 * Represents an individual card in a collection within the application.
 *
 * @property item The data model containing information about the card to be displayed.
 */
class CardCollectionCard(
    val item: CardItem,
    private val painter: z1.a_2,
    private val colorScheme: CardColorScheme
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(column: ColumnScope, composer: Composer, changed: Int) {
        // The second argument is false only when the 0x11 bits of changed are exactly 16: changed
        // = 16 gives false, while 0, 1 or 17 give true. When A returns false, the body is skipped
        // and only s() runs.
        if (composer.A(changed and 0x1, (changed and 0x11) != 16)) {
            val fillMaxSize = androidx.compose.foundation.layout.b_2.c
            val topStart = o1.c_2.a_2.a
            val boxPolicy = c0.l_2.d(topStart, false)
            // These values are read before the node is created. They are then handed to the
            // setters in a fixed order: measure policy, local map, key hash, apply step, modifier.
            val keyHash = composer.t().hashCode()
            val localMap = composer.v()
            val boxModifier = o1.h_2.c(composer, fillMaxSize)
            val nodeFactory = n2.e_2.a_2.b_6
            // Outer box node filling the whole card
            if (composer.r() == null) {
                // When r() is null, this call runs and a NullPointerException ends the body before
                // any node work.
                a1.m_2.f()
                throw NullPointerException()
            }
            composer.q()
            if (composer.l()) {
                composer.y(nodeFactory)
            } else {
                composer.x()
            }
            val setMeasurePolicy = n2.e_2.a_2.f_4
            a1.i5_2.e(composer, boxPolicy, setMeasurePolicy)
            val setLocalMap = n2.e_2.a_2.e_4
            a1.i5_2.e(composer, localMap, setLocalMap)
            val setKeyHash = n2.e_2.a_2.g
            a1.i5_2.c(composer, keyHash, setKeyHash)
            val applyNode = n2.e_2.a_2.h
            a1.i5_2.d(composer, applyNode)
            val setModifier = n2.e_2.a_2.d_4
            a1.i5_2.e(composer, boxModifier, setModifier)
            val style = item.style
            val contentDescription = item.contentDescription
            // Ordinal 0 takes the full-card branch and 1 takes the box branch. Any other ordinal
            // runs J and B and then throws NoWhenBranchMatchedException.
            val ordinal = style.type.ordinal
            val boxScope = c0.q_2.a
            if (ordinal != 0) {
                if (ordinal != 1) {
                    composer.J(2074393488)
                    composer.B()
                    throw NoWhenBranchMatchedException()
                }
                // Image drawn inside a 60x60 box over two drawn layers
                composer.J(-117875450)
                val padded = c0.l1_2.e(Modifier, 18f, 24f)
                val iconBox = boxScope.a(androidx.compose.foundation.layout.b_2.h(padded, 60f, 60f), o1.c_2.a_2.b)
                val iconPolicy = c0.l_2.d(topStart, false)
                val iconKeyHash = composer.t().hashCode()
                val iconLocalMap = composer.v()
                val iconModifier = o1.h_2.c(composer, iconBox)
                if (composer.r() == null) {
                    a1.m_2.f()
                    throw NullPointerException()
                }
                composer.q()
                if (composer.l()) {
                    composer.y(nodeFactory)
                } else {
                    composer.x()
                }
                a1.i5_2.e(composer, iconPolicy, setMeasurePolicy)
                a1.i5_2.e(composer, iconLocalMap, setLocalMap)
                a1.i5_2.c(composer, iconKeyHash, setKeyHash)
                a1.i5_2.d(composer, applyNode)
                a1.i5_2.e(composer, iconModifier, setModifier)
                val center = o1.c_2.a_2.e
                val outerLayer = boxScope.a(fillMaxSize, center)
                // A non-Empty value read back is cast to y2.n0_2, so a value of another type there
                // throws ClassCastException. The same cache pattern repeats for every helper
                // object below.
                var outerDrawing = composer.f()
                if (outerDrawing === Composer.Empty) {
                    outerDrawing = y2.n0_2(1)
                    composer.C(outerDrawing)
                }
                jd.b_2.b(outerLayer, outerDrawing as y2.n0_2, composer, 48)
                // The second layer passes the full-size modifier through c0.l1_2.e with 2f and 2f,
                // and it shares the centre alignment of the first layer.
                val innerLayer = boxScope.a(c0.l1_2.e(fillMaxSize, 2f, 2f), center)
                var innerDrawing = composer.f()
                if (innerDrawing === Composer.Empty) {
                    innerDrawing = bo.f_2(1)
                    composer.C(innerDrawing)
                }
                jd.b_2.b(innerLayer, innerDrawing as bo.f_2, composer, 48)
                val imageColors = colorScheme.imageColors
                var imageDefault = composer.f()
                if (imageDefault === Composer.Empty) {
                    imageDefault = bl.i(1)
                    composer.C(imageDefault)
                }
                // The image colour is resolved under the key "image" with the cached bl.i default.
                // It is then combined with 5 by v1.n_2 to form the tint for the 40x40 image.
                val imageColor = imageColors.resolve("image", imageDefault as bl.i, composer)
                val tint = v1.n_2(5, imageColor)
                w.a1_2.a(
                    painter, contentDescription,
                    boxScope.a(androidx.compose.foundation.layout.b_2.h(Modifier, 40f, 40f), center),
                    null, null, 0.0f, tint, composer, 8, 56
                )
                composer.G()
                composer.B()
            } else {
                // Image filling the whole card
                composer.J(-118286169)
                w.a1_2.a(
                    painter, contentDescription, androidx.compose.foundation.layout.b_2.a,
                    null, l2.j_2.a_2.a, 0.0f, null, composer, 24968, 104
                )
                composer.B()
            }
            val label = item.label
            // Both cases call J, with keys that differ by one. A null label adds nothing more
            // before the shared B and G below.
            if (label == null) {
                composer.J(-116401866)
            } else {
                composer.J(-116401865)
                val labelArea = boxScope.a(
                    androidx.compose.foundation.layout.b_2.b(androidx.compose.foundation.layout.b_2.a, 0.45f),
                    o1.c_2.a_2.h
                )
                var backgroundDrawing = composer.f()
                if (backgroundDrawing === Composer.Empty) {
                    backgroundDrawing = y2.h0_2(1)
                    composer.C(backgroundDrawing)
                }
                c0.l_2.a(s1.k_2.b(labelArea, backgroundDrawing as y2.h0_2), composer, 0)
                var labelDefault = composer.f()
                if (labelDefault === Composer.Empty) {
                    labelDefault = qj.g_2(1)
                    composer.C(labelDefault)
                }
                // The colour comes from the scheme under "label" with the cached qj.g_2 default.
                // The style is the theme's captionS preset with no extra tokens.
                val labelColor = colorScheme.color("label", labelDefault as qj.g_2, composer)
                val textStyles = ThemeProvider.current.textStyles
                val labelStyle = textStyles.style(
                    "label", TextStyleToken.Presets.captionS,
                    emptyArray<TextStyleToken>(), composer
                )
                val labelPadding = c0.l1_2.e(boxScope.a(Modifier, o1.c_2.a_2.g), 9f, 10f)
                var semantics = composer.f()
                if (semantics === Composer.Empty) {
                    semantics = CardCollectionSemantics()
                    composer.C(semantics)
                }
                // The semantics object attached through the text modifier sets
                // HideFromAccessibility, so the label text is left out of the accessibility tree.
                x0.a4_2.a(
                    label, v2.v_2.a(labelPadding, false, semantics as CardCollectionSemantics), labelColor,
                    0L, 0L, null, 0L, 2, false, 3, 0, labelStyle, composer, 0, 24960, 110584
                )
            }
            composer.B()
            composer.G()
        } else {
            composer.s()
        }
    }
}
