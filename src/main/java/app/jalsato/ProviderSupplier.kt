/*
 * Builds one value on demand, chosen by kind. Kind 1 gives a serializer for lists of strings. Kind
 * 2 gives a polymorphic serializer for the Badge sealed class over its earned and unearned
 * subclasses. Kind 3 builds an object from a fixed list of constants. Any kind above 3 returns the
 * default primary color value.
 */
package app.jalsato

import com.allevan.pelvalia.badges.data.Badge
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.StringSerializer
import fenralia.z0_2

class ProviderSupplier(@JvmField val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> an.Unit(2)
            1 -> ArrayListSerializer(StringSerializer)
            // The subclass array and the serializer array are paired by index, so both must list
            // their entries in the same order.
            2 -> SealedClassSerializer("com.allevan.pelvalia.badges.data.Badge", Badge::class, arrayOf(Badge.EarnedBadge::class, Badge.UnearnedBadge::class), arrayOf(Badge.EarnedBadge.serializer(), Badge.UnearnedBadge.serializer()), arrayOf<Annotation>())
            3 -> z0_2(z0.d_2.z, z0.d_2.j, z0.d_2.A, z0.d_2.k, z0.d_2.e, z0.d_2.E, z0.d_2.n, z0.d_2.F, z0.d_2.o, z0.d_2.R, z0.d_2.t, z0.d_2.S, z0.d_2.u, z0.d_2.a, z0.d_2.g, z0.d_2.I, z0.d_2.r, z0.d_2.Q, z0.d_2.s, z0.d_2.z, z0.d_2.f, z0.d_2.d, z0.d_2.b, z0.d_2.h, z0.d_2.c, z0.d_2.i, z0.d_2.x, z0.d_2.y, z0.d_2.D, z0.d_2.J, z0.d_2.P, z0.d_2.K, z0.d_2.L, z0.d_2.M, z0.d_2.N, z0.d_2.O, z0.d_2.B, z0.d_2.C, z0.d_2.l, z0.d_2.m, z0.d_2.G, z0.d_2.H, z0.d_2.p, z0.d_2.q, z0.d_2.T, z0.d_2.U, z0.d_2.v, z0.d_2.w)
            else -> com.allevan.lorroren.color.ColorScope.Companion.defaultColors().primary.value
        }
    }
}
