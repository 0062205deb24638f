/*
 * One-argument callback chosen by kind. Kind 0 ignores its argument, passes a new
 * RequestCurrentLocationCoroutine for the GeoMapFragment to r0_2.k with a lifecycle scope, and
 * returns Unit; any other kind prunes set-valued preference entries to the current date, stores
 * how many survived, and returns null.
 */
package geomap;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.event.r0_2;

public final class ViewLaunchTask implements Function1 {
   public final int kind;
   public final Object target;

   public ViewLaunchTask(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke(Object arg) {
      int kind = this.kind;
      Object target = this.target;
      switch(kind) {
      case 0:
         GeoMapFragment mapFragment = (GeoMapFragment)target;
         r0_2.k(androidx.lifecycle.s_2.a(mapFragment.N()), null, null, new RequestCurrentLocationCoroutine(mapFragment, null), 3);
         return Unit.INSTANCE;
      default:
         // Only entries whose value is a Set are touched; entries holding any other type are left
         // alone.
         uc.k_2 storage = (uc.k_2)target;
         c5.d_2 preferences = (c5.d_2)arg;
         c5.h_2.a_2 countKey = uc.k_2.c;
         long count = 0L;

         // keep only the current date in each set entry, drop entries without it, and count the kept ones
         for (Map.Entry entry : preferences.a().entrySet()) {
            if (entry.getValue() instanceof Set) {
               c5.h_2.a_2 key = (c5.h_2.a_2)entry.getKey();
               Set value = (Set)entry.getValue();
               // The date string is recomputed for every entry, so a run that crosses a date
               // change can compare entries against different dates.
               String date = storage.b(System.currentTimeMillis());
               if (value.contains(date)) {
                  Object[] elements = {date};
                  HashSet set = new HashSet<>(1);
                  Object element = elements[0];
                  Objects.requireNonNull(element);
                  if (!set.add(element)) {
                     throw new IllegalArgumentException("duplicate element: " + element);
                  }
                  preferences.e(key, Collections.unmodifiableSet(set));
                  count += 1L;
                  continue;
               }
               preferences.d(key);
            }
         }

         // Example: three set entries, two of them containing the date, leave count 2 under
         // countKey; if none contain it, countKey is removed instead of storing 0.
         if (count == 0L) {
            preferences.d(countKey);
         } else {
            preferences.e(countKey, count);
         }

         return null;
      }
   }
}
