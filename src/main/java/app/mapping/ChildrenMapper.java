/*
 * Stateless singleton that maps a node, cast to h1_2, to a list holding E0_2() of each child
 * returned by n(), in iteration order. The ArrayList's initial capacity comes from r_2.o(children,
 * 10).
 */
package app.mapping;

import fv.r_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import jw.h1_2;

public final class ChildrenMapper implements ny.b_2.b_3 {
   public static final ChildrenMapper INSTANCE = new ChildrenMapper();

   @Override
   public final Iterable b(Object node) {
      jw.a_2 descriptor = (h1_2)node;
      int ignored = d_2.a_6;
      Iterable children = (Iterable)descriptor.n();
      Collection result = (Collection)(new ArrayList(r_2.o(children, 10)));
      Iterator iterator = children.iterator();

      while(iterator.hasNext()) {
         result.add(((h1_2)iterator.next()).E0_2());
      }

      return (Iterable)result;
   }
}
