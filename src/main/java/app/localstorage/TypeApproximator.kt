/*
 * approximateIntersection rebuilds an a0_2 by pairing its c and b elements and passing each pair
 * through approximateCaptured; anything else is wrapped in d_2.
 */
package app.localstorage

import com.google.android.gms.internal.measurement.d5_2
import ey.a0_2
import ey.b1_2
import ey.j0_2
import ey.k1_2
import ey.m1_2
import ey.n1_2
import ey.w1_2
import jw.c1_2
import app.event.h1_2
import app.event.l0_2
import qx.a_2
import qx.c_2
import qx.d_2

object TypeApproximator : l0_2 {
   @JvmStatic
   fun approximateCaptured(t: k1_2,
                           parameter: c1_2?): k1_2 {
      // A null parameter or an INVARIANT t.a() returns t unchanged. When parameter.I() equals
      // t.a(), t.type is wrapped in m1_2, lazily through j0_2 if t.c() holds.
      if (parameter != null && t.a() != w1_2.INVARIANT) {
         return if (parameter.I() == t.a()) {
            if (t.c()) {
               // type is resolved lazily, without locking
               return m1_2(j0_2(dy.d_2.e) { t.type })
            } else return m1_2(t.type)
         } else {
            m1_2(a_2(t, c_2(t),
               false, b1_2.c))
         }
      }

      return t
   }

   @JvmStatic
   fun approximateIntersection(t: n1_2): n1_2 {

      return if (t is a0_2) {
         a0_2(
            t.b, t.c.zip(
               t.b
            ).map { (projection, typeParameter) ->
               approximateCaptured(projection, typeParameter) }.toTypedArray(), true)
      } else d_2(t)
   }

   override fun a(): Any? {
      h1_2.a
      return d5_2.b.get().X()
   }
}
