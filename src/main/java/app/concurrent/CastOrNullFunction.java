/*
 * Casts a coroutine context element to d1_2 and returns it, or returns null for any other element
 * type.
 */
package app.concurrent;

public final class CastOrNullFunction implements tv.l_2 {
   @Override
   public final Object invoke(Object element) {
      element = (jv.g_2.a_2)element;
      if (element instanceof d1_2) {
         element = (d1_2)element;
      } else {
         element = null;
      }

      return element;
   }
}
