/*
 * Collects search criteria through the nested Builder and turns them into a single MIFilter. The
 * Builder's string setters resolve category, location, parent and type keys into integer indices
 * from the location store at the moment they are called, and build() hands the builder to the
 * constructor, which copies its fields and at once calls buildFilter. buildFilter converts each
 * field into the form MIFilter takes: id arrays become Integer lists, a missing map extent or
 * geometry becomes the all-zero placeholder, and the floor range comes from an explicit range, the
 * floor index or an unbounded span. describe reports which criteria differ from their defaults.
 */
package com.quadarix.core;

import android.text.TextUtils;

import com.zendabex.micommon.MICoordinate;
import com.zendabex.micommon.MICoordinateBounds;
import com.zendabex.micommon.MIFilter;
import com.zendabex.micommon.MIFloatRange;
import com.zendabex.micommon.MIGeometry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Wrapped filter class.
 */
public class MPFilter
{
    // DEFAULT CONSTANTS
    public static final int DEFAULT_TAKE = 0;
    /**
     * Zero take and skip and a depth of 1 are the values describe treats as unset, so a filter
     * built without setTake, setSkip or setDepth reports none of them.
     */
    public static final int DEFAULT_SKIP = 0;
    public static final boolean DEFAULT_IGNORE_ACTIVE_TO_FROM_STATUS = false;
    public static final boolean DEFAULT_IGNORE_SEARCHABLE_STATUS = false;
    public static final int DEFAULT_DEPTH = 1;


    /**
     * Copied from the Builder by the constructor and passed unchanged into the MIFilter; changing
     * them afterwards only reaches getFilter through another buildFilter call.
     */
    int take;
    int skip;
    MPMapExtend mapExtend;
    int depth;

    /**
     * Ignore or include location active status
     */
    boolean ignoreActiveToFromStatus;
    /**
     * Ignore or include location searchable status
     */
    boolean ignoreSearchableStatus;
    /**
     * Integer representing the indices of the locations.
     */
    int[] locations;
    /**
     * Integer representing the type indices of the types.
     */
    int[] types;
    /**
     * Integer representing the indices of the categories.
     */
    int[] groups;
    /**
     * Integer representing the floor index to filter on.
     */
    int floorIndex;
    /**
     * Priority indices of the parent locations, or [-1] when keys were given but none resolved;
     * buildFilter converts them the same way as locations.
     */
    int[] parents;
    /**
     * Null until buildFilter runs; after it, toFloorRange has stored a holder here in every
     * branch, whether the range was given, derived from floorIndex or unbounded.
     */
    FloatRangeHolder floorRange;
    MPFilter.Geometry geometry;
    /**
     * The built result returned by getFilter; each buildFilter call replaces it with a new object.
     */
    MIFilter filter;

    /**
     * Arrays and objects are shared with the builder, not copied; the builder's setters assign
     * fresh arrays, so later builder calls do not alter a filter already built.
     */
    public MPFilter( Builder builder )
    {
        take = builder.take;
        skip = builder.skip;
        locations = builder.locationIds;
        types = builder.typeIds;
        groups = builder.categoryIds;
        mapExtend = builder.mapExtend;
        geometry = builder.geometry;
        parents = builder.parentIds;
        floorRange = builder.floorRange;
        depth = builder.depth;
        ignoreSearchableStatus = builder.ignoreSearchableStatus;
        ignoreActiveToFromStatus = builder.ignoreActiveToFromStatus;
        // Use the given floor index if set, else the default floor index
        floorIndex = ( builder.floorIndex == Integer.MAX_VALUE ) ? builder.defaultFloorIndex : builder.floorIndex;
        // Must run after every field above is set, because buildFilter reads them all, including
        // the resolved floorIndex that toFloorRange falls back on.
        buildFilter();
    }

    /**
     * These zero placeholders stand in for an unset map extent or geometry when buildFilter fills
     * MIFilter, and zeroGeometry is what describe compares against to decide whether a geometry
     * was set; each call returns new objects.
     */
    public static MICoordinate zeroCoordinate()
    {
        return new MICoordinate( 0.0, 0.0 );
    }

    public static MICoordinateBounds zeroBounds()
    {
        return new MICoordinateBounds( zeroCoordinate(), zeroCoordinate() );
    }

    public static MIGeometry zeroGeometry()
    {
        return new MIGeometry( zeroCoordinate(), zeroBounds() );
    }

    /**
     * Builds a short description of the set filters
     *
     * @return String describing the set filters
     */
    public String describe()
    {
        // Each set criterion appends its label and a comma in a fixed order; for example locations
        // plus take 10 gives "locations,take," which is trimmed to "locations,take". Floor index
        // and floor range are not consulted.
        StringBuilder sb = new StringBuilder();

        if ( locations != null && locations.length != 0 )
        {
            sb.append( "locations," );
        }
        if ( types != null && types.length != 0 )
        {
            sb.append( "types," );
        }
        if ( ignoreActiveToFromStatus )
        {
            sb.append( "ignoreActiveToFromStatus," );
        }
        if ( ignoreSearchableStatus )
        {
            sb.append( "ignoreSearchAbleStatus," );
        }
        // A map extent counts only when its area is non-zero, so a degenerate box is not reported
        // as bbox.
        if ( mapExtend != null && mapExtend.area() != 0 )
        {
            sb.append( "bbox," );
        }
        if ( depth != DEFAULT_DEPTH )
        {
            sb.append( "depth," );
        }
        if ( take != DEFAULT_TAKE )
        {
            sb.append( "take," );
        }
        if ( skip != DEFAULT_SKIP )
        {
            sb.append( "skip," );
        }
        // A geometry counts only when its converted form differs from the all-zero geometry under
        // equals; the conversion reads its bounds, so they must be non-null here.
        if ( geometry != null && !geometry.toMIGeometry().equals( zeroGeometry() ) )
        {
            sb.append( "geometry," );
        }
        if ( groups != null && groups.length != 0 )
        {
            sb.append( "groups," );
        }
        if ( parents != null && parents.length != 0 )
        {
            sb.append( "parents," );
        }
        // Drops the trailing comma; with nothing set the builder stays empty and an empty result
        // is returned.
        if ( sb.length() != 0 )
        {
            sb.deleteCharAt( sb.length() - 1 );
        }
        return sb.toString();
    }

    public MIFilter getFilter()
    {
        return filter;
    }

    public void buildFilter()
    {
        // Argument order follows the MIFilter constructor: groups, locations, types, bounds,
        // geometry, parents, take, skip, two floor ranges, depth and the two ignore flags.
        // toFloorRange runs twice and stores its choice in this.floorRange on the first call, so
        // the second call takes the explicit-range branch and yields the same span; with no range
        // and floorIndex 2, both arguments are 2 to 2.
        filter = new MIFilter(groupList(groups), locationList(locations),
                typeList(types), toBounds(mapExtend), toMIGeometry( geometry ), locationList(parents), take,
                skip, toFloorRange( floorRange ), toFloorRange( floorRange ), depth, ignoreSearchableStatus, ignoreActiveToFromStatus );
    }

    private ArrayList locationList(int[] locationIds)
    {
        // A null array means the criterion was never set and becomes an empty list; a [-1] array
        // from setLocations or setParents survives as a one-element list holding -1.
        return (locationIds!=null) ? toIntegerList(locationIds) : new ArrayList( 0 );
    }

    private ArrayList typeList(int[] typeIds)
    {
        return (typeIds!=null) ? toIntegerList(typeIds) : new ArrayList( 0 );
    }

    /**
     * Boxes each value in array order, keeping duplicates; null yields an empty list, so callers
     * may pass unchecked arrays.
     */
    public static ArrayList toIntegerList(int[] intArray)
    {
        if(intArray!=null)
        {
            ArrayList<Integer> arrayList = new ArrayList(intArray.length);
            for (int i : intArray)
            {
                arrayList.add(i);
            }
            return arrayList;
        }
        return new ArrayList( 0 );
    }

    private ArrayList groupList(int[] groups)
    {
        return (groups!=null) ? toIntegerList(groups) : new ArrayList( 0 );
    }

    private MICoordinateBounds toBounds( MPMapExtend mapExtend )
    {
        // Without an extent the all-zero bounds are sent instead of null.
        if(mapExtend!=null)
        {
            return mapExtend.toCoordinateBounds();
        }
        return zeroBounds();
    }

    private MIGeometry toMIGeometry( MPFilter.Geometry geometry )
    {
        // Same fallback as toBounds, giving the zero geometry that describe ignores.
        return ( geometry != null ) ? geometry.toMIGeometry() : zeroGeometry();
    }

    private MIFloatRange toFloorRange( FloatRangeHolder floorRange )
    {
        MIFloatRange range;
        // Precedence: an explicit range wins, then the single floor index as a zero-width range,
        // then the widest float range. With no range and floorIndex 3 the result is 3.0 to 3.0.
        // Each branch also records its choice in this.floorRange, which is what makes repeated
        // calls agree.
        if ( floorRange != null )
        {
            range = floorRange.toFloatRange();
            this.floorRange = floorRange;
        }
        else if ( floorIndex != MPFloor.NO_FLOOR_INDEX )
        {
            // Reached only when floorIndex is not NO_FLOOR_INDEX, meaning a floor was chosen; the
            // int is widened to float for both ends.
            range = new MIFloatRange( floorIndex, floorIndex );
            this.floorRange = new FloatRangeHolder( floorIndex, floorIndex );
        }
        else
        {
            // No floor information at all; -Float.MAX_VALUE is the lowest float, since
            // Float.MIN_VALUE is the smallest positive one.
            range = new MIFloatRange( -Float.MAX_VALUE, Float.MAX_VALUE );
            this.floorRange = new FloatRangeHolder( -Float.MAX_VALUE, Float.MAX_VALUE );
        }
        return range;
    }

    /**
     * Setters that take string keys resolve them against the QuadaRix location store when
     * called, not at build. Keys the store does not know at that moment are dropped.
     */
    public static class Builder
    {
        /**
         * Both floor fields start at NO_FLOOR_INDEX; the constructor uses floorIndex unless it
         * still holds that value, and then takes defaultFloorIndex.
         */
        int defaultFloorIndex = MPFloor.NO_FLOOR_INDEX;
        int take = DEFAULT_TAKE;
        int skip = DEFAULT_SKIP;
        int floorIndex = MPFloor.NO_FLOOR_INDEX;
        /**
         * Null id arrays mean the criterion is unset; the string setters below fill them with
         * resolved indices.
         */
        int[] parentIds;
        int[] categoryIds;
        int[] typeIds;
        int[] locationIds;
        FloatRangeHolder floorRange;
        MPMapExtend mapExtend;
        MPFilter.Geometry geometry;
        int depth = DEFAULT_DEPTH;
        boolean ignoreSearchableStatus = DEFAULT_IGNORE_SEARCHABLE_STATUS;
        boolean ignoreActiveToFromStatus = DEFAULT_IGNORE_ACTIVE_TO_FROM_STATUS;

        /**
         * Returns a Map- Filter object
         */
        public MPFilter build()
        {
            // Each call makes a new MPFilter from the builder's current state, so one builder can
            // produce several filters.
            return new MPFilter( this );
        }

        /**
         * Filter on categories represented as an List of String
         *
         * @param categoryList
         * @return
         */
        public Builder setCategories(List<String> categoryList)
        {
            // Null clears the category criterion. If the category collection is unavailable the
            // method returns with categoryIds unchanged, keeping whatever an earlier call stored.
            if ( categoryList != null )
            {
                LocationStore locationStore = QuadaRix.getInternal().getLocationService();
                MPCategoryCollection categoryCollection = QuadaRix.getCategories();
                if ( categoryCollection == null )
                {
                    return this;
                }
                ArrayList<Integer> ids = new ArrayList<>( categoryList.size() );
                MPCategory category;
                HashSet<MPCategory> categorysToSearchFor = new HashSet<>( categoryList.size() );

                // Each known key adds its category and the categories of its direct child keys,
                // one level only; unknown keys and unknown children are skipped, and the HashSet
                // collapses a category reached both directly and as a child.
                for ( String categoryKey : categoryList )
                {
                    if ( ( category = categoryCollection.getCategory( categoryKey ) ) == null )
                    {
                        continue;
                    }
                    categorysToSearchFor.add( category );
                    List<String> children = category.childKeys;
                    if ( children != null && !children.isEmpty() )
                    {
                        for ( String child : category.childKeys )
                        {
                            MPCategory subCat = categoryCollection.getCategory( child );
                            if ( subCat == null )
                            {
                                continue;
                            }
                            categorysToSearchFor.add( subCat );
                        }
                    }
                }
                int locationIndex = -1;
                for ( MPCategory categorysToLookUp : categorysToSearchFor )
                {
                    // Each collected category is resolved by its key through indexOfName, and -1
                    // drops it. For a category with children a and b where only a and b resolve,
                    // to 4 and 9, the ids are 4 and 9 in the set's iteration order, not input
                    // order.
                    locationIndex = locationStore.indexOfName( categorysToLookUp.key );
                    if ( locationIndex != -1 )
                    {
                        ids.add( locationIndex );
                    }
                }
                int[] ints;
                int size = ids.size();
                if ( size > 0 )
                {
                    ints = new int[size];
                    for ( int i = 0; i < size; i++ )
                    {
                        ints[i] = ids.get( i ).intValue();
                    }
                }
                else
                {
                    //if we have categorys, but no ids, no locations are found.
                    ints = new int[0];
                }
                categoryIds = ints;
            }
            else
            {
                categoryIds = null;
            }
            return this;
        }

        public Builder setDepth(int depth)
        {
            // No range check; the value goes straight to MIFilter, and describe reports it
            // whenever it is not 1.
            this.depth = depth;
            return this;
        }

        /**
         * Set the floor index to filter on
         *
         * @param floorIndex The floor index to filter on
         * @return This builder
         */
        public Builder setFloorIndex(int floorIndex)
        {
            // Passing NO_FLOOR_INDEX is the same as never calling this, leaving the constructor to
            // use defaultFloorIndex.
            this.floorIndex = floorIndex;
            return this;
        }

        /**
         * Filter an areas traffic network.
         *
         * @param geometry
         * @return
         */
        public Builder setGeometry(MPFilter.Geometry geometry)
        {
            // Stored as given; a non-null geometry needs non-null bounds, since describe and
            // buildFilter both convert it.
            this.geometry = geometry;
            return this;
        }

        /**
         * Whether the search should ignore the location active status.
         * Default is false - inactive locations from category search are excluded
         *
         * @param ignoreActiveToFromStatus
         * @return
         */
        public Builder setIgnoreLocationActiveStatus( boolean ignoreActiveToFromStatus )
        {
            this.ignoreActiveToFromStatus = ignoreActiveToFromStatus;
            return this;
        }

        /**
         * Whether results from category searches should contain locations that have been marked as searchable 'false'.
         * Default is false - NOT SEARCHABLE locations from category search are excluded
         *
         * @param ignoreSearchableStatus
         * @return
         */
        public Builder setIgnoreLocationSearchableStatus( boolean ignoreSearchableStatus )
        {
            this.ignoreSearchableStatus = ignoreSearchableStatus;
            return this;
        }

        /**
         * Filter on location ids.
         *
         * @param locationList
         * @return
         */
        public Builder setLocations(List<String> locationList)
        {
            // Null clears the criterion. Otherwise each non-empty key is looked up and the
            // location's priority is used as its index, skipping missing locations and priority
            // -1; order and duplicates follow the input.
            if ( locationList == null )
            {
                locationIds = null;
            }
            else
            {
                LocationStore locationStore = QuadaRix.getInternal().getLocationService();
                final int size = locationList.size();
                final ArrayList<Integer> list = new ArrayList<Integer>();
                String item;
                MPLocation location;
                for ( int i = 0; i < size; i++ )
                {
                    item = locationList.get( i );
                    if ( !TextUtils.isEmpty( item ) )
                    {
                        location = locationStore.getLocation( item );
                        if ( location != null )
                        {
                            final int idx = location.getPriority();
                            if ( idx != -1 )
                            {
                                list.add( idx );
                            }
                        }
                        else
                        {
                            locationIds = null;
                        }
                    }
                }
                // If nothing resolved, [-1] is stored instead of an empty array, so the criterion
                // stays in force with an index the loop never collects.
                final int length = list.size();
                if ( length > 0 )
                {
                    final int[] indexList = new int[length];
                    for ( int i = 0; i < length; i++ )
                    {
                        indexList[i] = list.get( i ).intValue();
                    }
                    locationIds = indexList;
                }
                else
                {
                    //if we have locations, but no ids, no locations are found.
                    locationIds = new int[]{ -1 };
                }
            }
            return this;
        }

        /**
         * Filter using a visible area ie current camera viewport.
         *
         * @param mapExtend
         */
        public Builder setMapExtend(MPMapExtend mapExtend)
        {
            // describe reports this as bbox only when its area is non-zero; null leaves the zero
            // bounds in place.
            this.mapExtend = mapExtend;
            return this;
        }

        /**
         * Find children of a given location based on priority index.
         *
         * @param locationList
         * @return
         */
        public Builder setParents(List<String> locationList)
        {
            // Same resolution as setLocations: priorities of found locations in input order, and
            // [-1] when keys were given but none resolved.
            if ( locationList == null )
            {
                parentIds = null;
            }
            else
            {
                LocationStore locationStore = QuadaRix.getInternal().getLocationService();
                final int size = locationList.size();
                final ArrayList<Integer> list = new ArrayList<Integer>( locationList.size() );
                String item;
                MPLocation location;
                for ( int i = 0; i < size; i++ )
                {
                    item = locationList.get( i );
                    if ( !TextUtils.isEmpty( item ) )
                    {
                        location = locationStore.getLocation( item );
                        if ( location != null )
                        {
                            final int idx = location.getPriority();
                            if ( idx != -1 )
                            {
                                list.add( idx );
                            }
                        }
                    }
                }
                final int length = list.size();
                if ( length > 0 )
                {
                    final int[] indexList = new int[length];
                    for ( int i = 0; i < length; i++ )
                    {
                        indexList[i] = list.get( i ).intValue();
                    }
                    parentIds = indexList;
                }
                else
                {
                    //if we have locations, but no ids, no locations are found.
                    parentIds = new int[]{ -1 };
                }
            }
            return this;
        }

        public Builder setSkip(int skip)
        {
            // Stored unvalidated; 0 is the default that describe treats as unset.
            this.skip = skip;
            return this;
        }

        public Builder setTake(int take)
        {
            // Stored unvalidated; 0 is the default that describe treats as unset.
            this.take = take;
            return this;
        }

        /**
         * Filter on types represented as an List of String
         *
         * @param typesList
         * @return
         */
        public Builder setTypes(List<String> typesList)
        {
            // Types resolve through indexOfPoiType instead of a location lookup. When no key
            // resolves the result is an empty array, not the [-1] used by setLocations and
            // setParents; null clears the criterion.
            if ( typesList == null )
            {
                typeIds = null;
            }
            else
            {
                LocationStore locationStore = QuadaRix.getInternal().getLocationService();
                final int size = typesList.size();
                final ArrayList<Integer> list = new ArrayList<Integer>();
                String item;
                for ( int i = 0; i < size; i++ )
                {
                    item = typesList.get( i );
                    if ( !TextUtils.isEmpty( item ) )
                    {
                        final int idx = locationStore.indexOfPoiType( item );
                        if ( idx != -1 )
                        {
                            list.add( idx );
                        }
                    }
                }
                final int length = list.size();
                final int[] indexList;
                if ( length > 0 )
                {
                    indexList = new int[length];
                    for ( int i = 0; i < length; i++ )
                    {
                        indexList[i] = list.get( i ).intValue();
                    }

                }
                else
                {
                    indexList = new int[0];
                }
                typeIds = indexList;
            }
            return this;
        }
    }

    /**
     * Representation of a geometry filter used in geometry queries.
     */
    public static class Geometry
    {
        /**
         * Centre point and bounding extent of the area, which toMIGeometry combines into one
         * MIGeometry.
         */
        double latitude;
        double longitude;
        MPMapExtend bounds;

        public Geometry( double latitude, double longitude, MPMapExtend bounds )
        {
            this.latitude = latitude;
            this.longitude = longitude;
            this.bounds = bounds;
        }

        public MIGeometry toMIGeometry()
        {
            // Dereferences bounds without a check, so bounds must be non-null; a new MIGeometry is
            // built on each call.
            return new MIGeometry( new MICoordinate( this.latitude, this.longitude ), this.bounds.toCoordinateBounds() );
        }

        public MPMapExtend getBounds()
        {
            return bounds;
        }

        public double getLatitude()
        {
            return latitude;
        }

        public double getLongitude()
        {
            return longitude;
        }
    }
}
