/*
 * Fold step over context elements: the result is true once the running flag is true or the current
 * element is a v_2.
 */
package app.concurrent;

public final class InstanceOrFlagCombiner implements tv.p_2 {
   @Override
   public final Object invoke(Object flag, Object element) {
      boolean current = ((Boolean)flag).booleanValue();
      jv.g_2.a_2 contextElement = (jv.g_2.a_2)element;
      return current || contextElement instanceof v_2;
   }
}
