/*
 * Acts as one of four callbacks, chosen by the kind given at construction, and casts target and
 * input to the types that kind expects, so a mismatched pair fails with ClassCastException. The
 * border branch reads node.K, node.L and node.M, derives a stroke width in pixels, and then picks
 * a drawing from the outline's type and from whether the stroke fills the whole area. Paths, the
 * bitmap, its canvas and a draw scope are cached in node.J. Later calls reuse them and allocate
 * again only when the size or config no longer fits.
 */
package app.onboarding

import app.flow.b5_2
import app.flow.d2_2
import app.flow.d5_2
import c0.e2_2
import k0.d4_2
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlin.math.min
import l2.g2_2
import l2.n1_2
import v1.i0_2
import v1.m0_2
import v1.m_2
import v1.o0_2
import v1.u_2
import v1.x0_2
import app.compose.p_2
import app.compose.r_2
import app.compose.t_2
import app.compose.v_2

// kind 0: secondary click, 1: placement at the origin, 2: border drawing, otherwise a float transform held in a state
class OnboardingPainter(val target: Any, val kind: Int) : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                val fragment = target as AdOnboardingFragment
                // Unlike the primary click in AdOnboardingClickHandler, this branch tracks the
                // screen view on every click and does no navigation.
                fragment.permissionsService.request(fragment.SecondaryClick())
                fragment.trackScreenView()
                Unit
            }
            1 -> {
                val placeable = target as n1_2
                n1_2.a_2.i(input as n1_2.a_2, placeable, 0, 0)
                Unit
            }
            2 -> {
                val node = target as v_2
                val scope = input as s1.f_2
                val width = node.K
                val result: s1.l_2
                // Drawing goes ahead only when scope.density times node.K is not negative and the
                // u1.e_2.b value of the size is positive; otherwise the last branch applies.
                if (scope.density * width >= 0.0f && u1.e_2.b(scope.a.c()) > 0.0f) {
                    // Example: density 2 and node.K 1.5 give ceil(3.0) = 3; when the k3.f_2.b test
                    // of node.K against zero holds, 1 is used instead.
                    val strokeWidthPx = if (k3.f_2.b(node.K, 0.0f)) {
                        1.0f
                    } else {
                        ceil(scope.density * node.K)
                    }
                    val minDimension = u1.e_2.b(scope.a.c())
                    val two = 2f
                    // The stroke is capped at half of minDimension, rounded up: strokeWidthPx 3
                    // with minDimension 4 gives min(3, 2) = 2, so halfStroke is 1.
                    val strokeWidth = min(strokeWidthPx, ceil(minDimension / two))
                    val halfStroke = strokeWidth / two
                    // Packs halfStroke into both 32-bit halves, so the point lies half a stroke in
                    // on each axis.
                    val topLeft = (halfStroke.toRawBits().toLong() shl 32) or
                        (halfStroke.toRawBits().toLong() and 0xffffffffL)
                    // The high and low 32 bits of scope.a.c() are read as floats for insetWidth
                    // and insetHeight; a 100 by 40 size with strokeWidth 2 leaves 98 by 38.
                    val insetWidth = Float.fromBits((scope.a.c() shr 32).toInt()) - strokeWidth
                    val insetHeight = Float.fromBits((scope.a.c() and 0xffffffffL).toInt()) - strokeWidth
                    // Repacks the inset pair the same way, with insetWidth in the high half.
                    val borderSize = (insetHeight.toRawBits().toLong() and 0xffffffffL) or
                        (insetWidth.toRawBits().toLong() shl 32)
                    val doubleStroke = strokeWidth * two
                    // the stroke covers the whole area when it is wider than the smaller side
                    val fillArea = doubleStroke > u1.e_2.b(scope.a.c())
                    val outline = node.M.a(scope.a.c(), scope.a.layoutDirection, scope)
                    if (outline is m0_2.a_2) {
                        val brush = node.L
                        val path = outline.a
                        if (fillArea) {
                            // A filled path builds no bitmap; the outline and brush go straight to
                            // scope.b.
                            result = scope.b(d4_2(1, outline, brush))
                        } else {
                            val config: Int
                            val colorFilter: v1.n_2?
                            if (brush is x0_2) {
                                val tint = v1.v_2.b(1.0f, brush.a)
                                colorFilter = v1.n_2(5, tint)
                                config = 1
                            } else {
                                config = 0
                                colorFilter = null
                            }
                            val bounds = path.bounds
                            // The cache holder is created on first use and kept on the node for
                            // later draws.
                            if (node.J == null) {
                                node.J = p_2(0)
                            }
                            val pathCache = node.J!!
                            var borderPath = pathCache.d
                            if (borderPath == null) {
                                borderPath = m_2.a()
                                pathCache.d = borderPath
                            }
                            // The cached path is reset before reuse so that shapes from an earlier
                            // draw do not carry over; it is then rebuilt from the bounds and
                            // combined with the outline path.
                            borderPath.reset()
                            o0_2.r(borderPath, bounds)
                            borderPath.s(borderPath, path, 0)
                            val imageRef = Ref.ObjectRef<v1.g_2>()
                            val right = bounds.c_4
                            val top = bounds.b
                            val left = bounds.a
                            // Packs the bounds' width and height, each rounded up: left 10.2 and
                            // right 50.5 give ceil(40.3) = 41.
                            val imageSize = (ceil(right - left).toInt().toLong() shl 32) or
                                (ceil(bounds.d - top).toInt().toLong() and 0xffffffffL)
                            val borderCache = node.J!!
                            var imageBitmap = borderCache.a
                            var canvas = borderCache.b
                            val cachedConfig = if (imageBitmap != null) i0_2(imageBitmap.a()) else null
                            // A cached bitmap whose i0_2 value a is 0 counts as matching any
                            // config; otherwise its value must equal the config chosen above.
                            val configMatches = if (cachedConfig == null || cachedConfig.a != 0) {
                                val currentConfig = if (imageBitmap != null) i0_2(imageBitmap.a()) else null
                                currentConfig != null && config == currentConfig.a
                            } else {
                                true
                            }
                            // reuse the cached bitmap only when it is large enough and has a matching config
                            if (imageBitmap == null || canvas == null ||
                                Float.fromBits((scope.a.c() shr 32).toInt()) > imageBitmap.a.width ||
                                Float.fromBits((scope.a.c() and 0xffffffffL).toInt()) > imageBitmap.a.height ||
                                !configMatches
                            ) {
                                // The bitmap is rebuilt when anything is missing, when either
                                // float of scope.a.c() exceeds the cached width or height, or when
                                // the configs differ; bitmap and canvas are replaced together.
                                imageBitmap = ib.p_2.b((imageSize shr 32).toInt(), (imageSize and 0xffffffffL).toInt(), config)
                                borderCache.a = imageBitmap
                                canvas = u_2.a(imageBitmap)
                                borderCache.b = canvas
                            }
                            var drawScope = borderCache.c
                            if (drawScope == null) {
                                drawScope = x1.a_2()
                                borderCache.c = drawScope
                            }
                            val drawContext = drawScope.b
                            val drawParams = drawScope.a
                            val drawSize = fu.d_2.e(imageSize)
                            val layoutDirection = scope.a.layoutDirection
                            // The shared draw parameters are saved here and restored after
                            // drawing, so the draw scope cached on the node does not keep this
                            // call's scope, canvas or size.
                            val previousDensity = drawParams.a
                            val previousLayoutDirection = drawParams.b
                            val previousCanvas = drawParams.c
                            val previousSize = drawParams.d
                            drawParams.a = scope
                            drawParams.b = layoutDirection
                            drawParams.c = canvas
                            drawParams.d = drawSize
                            canvas.d()
                            x1.d_2.b0(drawScope, v1.v_2.b, drawSize, 58)
                            // Translating by the negative bounds origin moves the path's top-left
                            // corner to the bitmap's origin; the outer finally undoes this even
                            // when drawing throws.
                            val translateX = -left
                            val translateY = -top
                            drawContext.a.f(translateX, translateY)
                            try {
                                x1.d_2.F(drawScope, outline.a, brush, 0.0f, x1.g_2(doubleStroke, 0.0f, 0, 0, 30), 52)
                                val drawWidth = Float.fromBits((drawScope.c() shr 32).toInt())
                                val one = 1f
                                // Each side grows by one pixel in scale: a width of 40 gives 41 /
                                // 40 = 1.025, applied with center.
                                val scaleX = (drawWidth + one) / Float.fromBits((drawScope.c() shr 32).toInt())
                                val scaleY = (Float.fromBits((drawScope.c() and 0xffffffffL).toInt()) + one) /
                                    Float.fromBits((drawScope.c() and 0xffffffffL).toInt())
                                val center = drawScope.p1()
                                val savedSize = drawContext.d()
                                drawContext.a().d()
                                try {
                                    drawContext.a.e(scaleX, scaleY, center)
                                    x1.d_2.F(drawScope, borderPath, brush, 0.0f, null, 28)
                                } finally {
                                    // Runs even if the borderPath draw throws, so the scale and
                                    // savedSize are restored before the translation is undone.
                                    drawContext.a().r()
                                    drawContext.h(savedSize)
                                }
                            } finally {
                                drawContext.a.f(-translateX, -translateY)
                            }
                            canvas.r()
                            drawParams.a = previousDensity
                            drawParams.b = previousLayoutDirection
                            drawParams.c = previousCanvas
                            drawParams.d = previousSize
                            imageBitmap.b()
                            // The bitmap goes into a reference holder and is handed to w.u_2 with
                            // the bounds, size and filter.
                            imageRef.element = imageBitmap
                            result = scope.b(w.u_2(bounds, imageRef, imageSize, colorFilter))
                        }
                    } else if (outline is m0_2.c_2) {
                        val brush = node.L
                        val roundRect = outline.a
                        // When g2_2.c holds, no path is built; w.s_2 gets the precomputed inset
                        // values and a stroke of strokeWidth.
                        if (g2_2.c(roundRect)) {
                            val cornerRadius = roundRect.e_4
                            val stroke = x1.g_2(strokeWidth, 0.0f, 0, 0, 30)
                            result = scope.b(
                                w.s_2(fillArea, brush, cornerRadius, halfStroke, strokeWidth, topLeft, borderSize, stroke)
                            )
                        } else {
                            if (node.J == null) {
                                node.J = p_2(0)
                            }
                            val pathCache = node.J!!
                            var borderPath = pathCache.d
                            if (borderPath == null) {
                                borderPath = m_2.a()
                                pathCache.d = borderPath
                            }
                            borderPath.reset()
                            o0_2.b(borderPath, roundRect)
                            // Without fillArea, an inner rounded path offset by strokeWidth is
                            // combined into the outer one through s; each corner radius comes from
                            // r_2.a applied to strokeWidth and the matching outer radius.
                            if (!fillArea) {
                                val innerPath = m_2.a()
                                // Example: roundRect.b() of 100 with strokeWidth 4 gives an inner
                                // width of 96 starting at x = 4.
                                val innerWidth = roundRect.b() - strokeWidth
                                val innerHeight = roundRect.a() - strokeWidth
                                val topLeftRadius = r_2.a(strokeWidth, roundRect.e_4)
                                val topRightRadius = r_2.a(strokeWidth, roundRect.f)
                                val bottomLeftRadius = r_2.a(strokeWidth, roundRect.h)
                                val bottomRightRadius = r_2.a(strokeWidth, roundRect.g)
                                o0_2.b(
                                    innerPath,
                                    u1.d_2(
                                        strokeWidth, strokeWidth, innerWidth, innerHeight,
                                        topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius
                                    )
                                )
                                borderPath.s(borderPath, innerPath, 0)
                            }
                            result = scope.b(t_2(borderPath, brush))
                        }
                    } else {
                        // Any outline type other than the three handled here throws
                        // NoWhenBranchMatchedException.
                        if (outline !is m0_2.b_2) {
                            throw NoWhenBranchMatchedException()
                        }
                        val brush = node.L
                        // Filling uses origin 0, the full size and style x1.f_2.b; otherwise a 100
                        // by 40 size with strokeWidth 4 gives top-left (2, 2) and size 96 by 36.
                        val rectTopLeft = if (fillArea) 0L else topLeft
                        val rectSize = if (fillArea) scope.a.c() else borderSize
                        val style: b5_2 = if (fillArea) x1.f_2.b else x1.g_2(strokeWidth, 0.0f, 0, 0, 30)
                        result = scope.b(w.q_2(brush, rectTopLeft, rectSize, style))
                    }
                } else {
                    // When the size or the scaled node.K fails the check, scope.b gets e2_2(1) and
                    // nothing else is built.
                    result = scope.b(e2_2(1))
                }
                result
            }
            else -> {
                // The last kind expects a d2_2 target whose value is a Float-to-Float function;
                // the input must be a Float, and the function's result is returned.
                val state: d5_2 = target as d2_2
                val value = input as Float
                @Suppress("UNCHECKED_CAST")
                (state.value as (Float) -> Float).invoke(value)
            }
        }
    }
}
