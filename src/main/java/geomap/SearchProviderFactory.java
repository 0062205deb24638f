/*
 * Same pattern as SearchLayoutFactory, but kind 0 converts 46 dp to pixels through
 * ViewUtilsKt.dpToPx; any other kind gives a list serializer for SearchProviderInfo. Results come
 * back boxed as Object.
 */
package geomap;

import app.ui.ViewUtilsKt;

import com.allevan.lorroren.search.SearchData;
import com.allevan.lorroren.search.logic.SearchProviderInfo;

import kotlin.jvm.functions.Function0;
import kotlinx.serialization.internal.ArrayListSerializer;

public final class SearchProviderFactory implements Function0 {
   public final int kind;

   public SearchProviderFactory(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
      case 0:
         return ViewUtilsKt.dpToPx(46);
      default:
         SearchData.Companion companion = SearchData.Companion;
         return new ArrayListSerializer<>(SearchProviderInfo.Companion.serializer());
      }
   }
}
