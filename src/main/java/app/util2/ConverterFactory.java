/*
 * Two converters, selected by variant. Variant 0 copies a, b, c_4 and d of a p_2 into a new
 * u1.c_2, the opposite direction to ArgsMapper. Any other variant looks up a Context, a k3.c_2 and
 * a w.u1_2 in the given locals by key and builds a w.i from them.
 */
package app.util2;

import android.content.Context;

public final class ConverterFactory implements tv.l_2 {
   public final int variant;

   public ConverterFactory(int variant) {
      this.variant = variant;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.variant) {
         case 0:
            p_2 vector = (p_2)value;
            return new u1.c_2(vector.a, vector.b, vector.c_4, vector.d);
         default:
            a1.k0_2 locals = (a1.k0_2)value;
            int ignored = w.j_2.a;
            Context context = (Context)locals.b(androidx.compose.ui.platform.b_2.b_6);
            k3.c_2 density = (k3.c_2)locals.b(o2.s1_2.h_4);
            w.u1_2 configuration = (w.u1_2)locals.b(w.v1_2.a);
            Object result;
            // If the locals hold no w.u1_2, the result is null rather than a w.i. The other two
            // lookups are still performed first.
            if (configuration == null) {
               result = null;
            } else {
               result = new w.i(context, density, configuration.a, configuration.b);
            }

            return result;
      }
   }
}
