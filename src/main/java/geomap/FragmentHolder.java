/*
 * Keeps one final reference to a GeoMapFragment, fixed at construction.
 */
package geomap;

public final class FragmentHolder {
   public final GeoMapFragment fragment;

   public FragmentHolder(GeoMapFragment fragment) {
      this.fragment = fragment;
   }
}
