/*
 * The switch picks the behaviour: case 0 collects two m() values from an e1_2, case 1 resolves a
 * b10.f0_2 and builds a CalrerelApi from it, and any other value runs a composable body.
 */
package app.content

import scope.Scope
import app.resolve.ResolverUtils
import app.params.ParamsHolder
import androidx.compose.foundation.layout.b_2
import app.ticketing.di.CalrerelApi
import com.google.android.gms.internal.measurement.kn_2
import app.content.e1_2

class SwitchFunction2(
    val switch: Int
) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (switch) {
            0 -> {
                // Case 0 ignores first.
                val state = second as e1_2
                kn_2.h(arrayOf(state.d.a.m(), state.d.b.m()))
            }

            1 -> {
                val scope = first as Scope
                // Resolves b10.f0_2 from the scope with no parameters, then asks it for a
                // CalrerelApi.
                val retrofit = ResolverUtils.unwrap(
                    scope.resolveProvider(b10.f0_2::class, Unit, ParamsHolder(*arrayOf<Any>()))
                ) as b10.f0_2
                retrofit.b(CalrerelApi::class.java) as CalrerelApi
            }

            else -> {
                val composer = first as a1.r_2
                val changed = second as Int
                // A gets bit 0 of changed, and false only when the low two bits equal 2. When A
                // returns false, s() is called instead of c0.l_2.a.
                if (composer.A(changed and 1, (changed and 3) != 2)) {
                    c0.l_2.a(b_2.h(o1.i.a_2.a, 46, 6), composer, 6)
                } else {
                    composer.s()
                }
                Unit
            }
        }
    }
}
