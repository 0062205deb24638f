/*
 * Click callback that ignores the clicked view and opens the search result's element through the
 * fragment's RouteNavigator, which it reads from the dialogs holder on each click, then returns
 * Unit.
 */
package geomap;

import app.dialogs.RouteNavigator;

import com.allevan.maps.geomap.GeoMapLayoutData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SearchResultClickListener implements Function1 {
   public final GeoMapFragment fragment;
   public final GeoMapLayoutData.Search search;

   public SearchResultClickListener(GeoMapFragment fragment, GeoMapLayoutData.Search search) {
      this.fragment = fragment;
      this.search = search;
   }

   @Override
   public final Object invoke(Object view) {
      GeoMapFragment fragment = this.fragment;
      RouteNavigator.openFeature((RouteNavigator)fragment.dialogs.getValue(), this.search.element, fragment);
      return Unit.INSTANCE;
   }
}
