/*
 * Lazy value source chosen by kind: kind 0 gives 20 dp converted to pixels, and any other kind
 * gives a serializer for a list of SearchProviderInfo. Results come back boxed as Object.
 */
package geomap;

import app.ui.ViewUtilsKt;

import com.allevan.lorroren.search.SearchLayoutData;
import com.allevan.lorroren.search.logic.SearchProviderInfo;

import kotlin.jvm.functions.Function0;
import kotlinx.serialization.internal.ArrayListSerializer;

public final class SearchLayoutFactory implements Function0 {
   public final int kind;

   public SearchLayoutFactory(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
      case 0:
         return ViewUtilsKt.dpToPx(20);
      default:
         SearchLayoutData.Companion companion = SearchLayoutData.Companion;
         return new ArrayListSerializer<>(SearchProviderInfo.Companion.serializer());
      }
   }
}
