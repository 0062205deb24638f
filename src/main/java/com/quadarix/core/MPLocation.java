/*
 * Models one map location, holding its geometry, a details object, restrictions and live updates
 * keyed by domain type. Instances come from JSON through a nested Gson adapter or from a Builder.
 * Most reads go through getters over the details that tolerate null. floorIndex and
 * displayRuleName are derived from the details by setProperties, so normalizeProperties,
 * initialize or the Builder constructor must run before floor-dependent calls. getPoint and
 * getPosition resolve a point from the anchor or the geometry, and buildMILocation turns it all
 * into an MILocation using indices from a LocationStore, while selection, highlight, icon and
 * info-window state are kept per instance.
 */
package com.quadarix.core;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.quadarix.core.models.MPLatLng;
import com.quadarix.core.models.MPLatLngBounds;
import com.quadarix.livedata.LiveUpdate;
import com.zendabex.micommon.MIBaseType;
import com.zendabex.micommon.MICoordinate;
import com.zendabex.micommon.MICoordinateBounds;
import com.zendabex.micommon.MIGeometry;
import com.zendabex.micommon.MILocation;
import com.zendabex.micommon.MILocationStatus;
import com.zendabex.micommon.MITextProperty;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Identity is the location id alone: equals and hashCode compare only locationId, so two instances
 * with the same id but different details count as equal, and two with null ids do too.
 */
public class MPLocation implements MPEntity
{
    private final static String logTag = MPLocation.class.getSimpleName();
    /**
     * Fixed order in which buildTextProperties emits text properties; a name missing here is never
     * emitted, and the cases in that switch must match these strings exactly.
     */
    private final static String[] propertyNames = { "name", "floor", "floorName", "building", "venue", "type", "description", "externalId", "fields" };
    /**
     * Shared by all instances: currentSeconds keeps the last millisecond reading and its
     * whole-second value, so the division is redone only when the clock has moved.
     */
    private static long cachedMillis, cachedSeconds;
    /**
     * When true, isSelectableInSearch returns false before any type or settings check.
     */
    boolean excludedFromSearch = false;

    // View related values
    boolean forceVisible = false;
    /**
     * Rule id taken from the details' display rule by setProperties; null means the type's display
     * rule applies, as getUseTypeDisplayRule reports.
     */
    String displayRuleName;
    /**
     * Stays -1 until setPriority or a Builder copy sets it; resolveFloorIndex falls back to this
     * value and also reads it from building and venue locations.
     */
    private int priority = -1;
    private int order; // Sort order, passed on to the MILocation
    /**
     * Composite marker; the three-argument constructor starts it with a blank 1x1 ARGB bitmap, and
     * initialize replaces that with the repository's default icon.
     */
    private MPIcon icon;
    private boolean infoWindowShown = false;
    /**
     * Badge layered onto icon by setCustomIcon and taken off by removeIcon; null when no badge is
     * set.
     */
    private MarkerIcon customIcon;
    /**
     * Held weakly, so once the POI type is no longer referenced elsewhere, get() returns null and
     * isSelectable falls through to its default.
     */
    private WeakReference poiTypeRef = new WeakReference<MPPOIType>(null);

    /**
     * Reads properties without a null check, so it needs a non-null details object.
     */
    public MPLocationSettings getLocationSettings()
    {
        return properties.locationSettings;
    }

    /**
     * Keeps properties as given without calling setProperties, so floorIndex stays
     * Integer.MAX_VALUE and displayRuleName stays null until normalizeProperties or initialize
     * runs; the JSON adapter calls normalizeProperties right after this.
     */
    public MPLocation(final String locationId, final MPGeometry geometry, final LocationDetails properties)
    {
        this.locationId = locationId;
        this.geometry = geometry;
        this.properties = properties;
        icon = new MPIcon(new MarkerIcon(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), MPAlign.CENTER));
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Data members
    ///////////////////////////////////////////////////////////////////////////////

    @SerializedName("geometry")
    private MPGeometry geometry;
    /**
     * Replaced as a whole by setProperties; setLocationSettings, isSelectable and
     * normalizeProperties dereference it directly, so they need it non-null.
     */
    @SerializedName("properties")
    private LocationDetails properties = new LocationDetails();
    // Restrictions; looked up by the name "f" in MPLocationAdapter
    @SerializedName("restrictions")
    private String[] f;

    /**
     * Final and set only by constructors; Builder(String) generates one with CoreUtils.newUniqueId
     * when given null or empty.
     */
    @SerializedName("id")
    private final String locationId;

    // Last built MILocation
    private MILocation milocation;

    // Point derived from the geometry or the anchor
    private MPPoint cachedPoint;

    /**
     * Integer.MAX_VALUE marks "no floor": setProperties sets it when floor is null or empty,
     * getPoint maps it to 0 in its fallback, and buildTextProperties then omits the floor entry.
     */
    private int floorIndex = Integer.MAX_VALUE;

    ///////////////////////////////////////////////////////////////////////////////
    // Data members EOF
    ///////////////////////////////////////////////////////////////////////////////


    private void updateCachedGeometry()
    {
        // With no geometry, the previous cachedPoint is left untouched rather than cleared.
        if (geometry != null) {

            boolean errorFetchingGeometry = false;

            // Type 0 takes the point path, 4 the polygon path and 5 the multipolygon path; each
            // helper returns true when it could not produce a point.
            switch (geometry.type) {
                case 0:
                    errorFetchingGeometry = cachePointGeometry();
                    break;
                case 5:
                    errorFetchingGeometry = cacheMultiPolygonPoint();
                    // In developer mode a failed lookup throws instead of degrading; otherwise the
                    // flag falls through to the reset below.
                    if (errorFetchingGeometry && MPDebugLog.isDeveloperMode()) {
                        String errMsg = new StringBuilder(MPDebugLog.sGeneralTag)
                                .append("updateCachedGeometry() ERROR - MPLocation w/id ").append(getLocationId())
                                .toString();
                        throw new IllegalArgumentException(errMsg);
                    }
                    break;
                case 4:
                    errorFetchingGeometry = cachePolygonPoint();
                    if (errorFetchingGeometry && MPDebugLog.isDeveloperMode()) {
                        String errMsg = new StringBuilder(MPDebugLog.sGeneralTag)
                                .append("updateCachedGeometry() ERROR - MPLocation w/id ").append(getLocationId())
                                .toString();
                        throw new IllegalArgumentException(errMsg);
                    }
                    break;
                // Any other type counts as a failure; developer mode throws with the type in the
                // message, otherwise cachedPoint is cleared below.
                default:
                    errorFetchingGeometry = true;
                    if (MPDebugLog.isDeveloperMode()) {
                        String errMsg = new StringBuilder(MPDebugLog.sGeneralTag)
                                .append("updateCachedGeometry() ERROR: Unknown geometry type ")
                                .append(geometry.type)
                                .toString();
                        throw new IllegalArgumentException(errMsg);
                    }
            }

            // Clearing here makes getPoint fall back to its (0, 0, floor) default instead of
            // returning a stale point.
            if (errorFetchingGeometry) {
                cachedPoint = null;
            }
        }
    }

    /* Caches the anchor, or else the polygon's own position, as the
     * location's point. Returns true when no point could be found. */
    private boolean cachePolygonPoint() {
        if (properties == null || geometry == null) {
            return true;
        }

        // The anchor object itself is cached and gets the location's floor index written onto it,
        // so this changes properties.anchor in place.
        if (properties.anchor != null) {
            cachedPoint = properties.anchor;
            cachedPoint.setFloorIndex(getFloorIndex());
        } else {
            // The cast relies on updateCachedGeometry having matched type 4 before calling this
            // method.
            MPPoint position = ((MPPolygonGeometry) geometry).getPosition();
            if (position == null) {
                return true;
            }
            cachedPoint = position;
            cachedPoint.setFloorIndex(getFloorIndex());
        }

        return false;
    }

    /**
     * Same steps as cachePolygonPoint, for the class matched by type 5: the anchor first, else the
     * geometry's own position, and true when neither exists.
     */
    private boolean cacheMultiPolygonPoint() {

        if (properties == null || geometry == null) {
            return true;
        }

        if (properties.anchor != null) {
            cachedPoint = properties.anchor;
            cachedPoint.setFloorIndex(getFloorIndex());
        } else {
            MPPoint position = ((MPMultiPolygonGeometry) geometry).getPosition();
            if (position == null) {
                return true;
            }
            cachedPoint = position;
            cachedPoint.setFloorIndex(getFloorIndex());
        }

        return false;
    }

    /**
     * The point geometry itself becomes the cache and gets the location's floor index written onto
     * it; with floorIndex at its MAX_VALUE default, that sentinel is what gets written.
     */
    private boolean cachePointGeometry() {

        if (geometry == null) {
            return true;
        }

        cachedPoint = (MPPoint)geometry;

        int floorIndex = getFloorIndex();
        cachedPoint.setFloorIndex(floorIndex);
        return false;
    }

    public int getFloorIndex()
    {
        return floorIndex;
    }

    /**
     * Refreshes the cache on every call, then hands out a copy so callers cannot change the cached
     * point. When no point can be resolved and floor is "2", the result is (0.0, 0.0, 2.0); with
     * no floor at all it is (0.0, 0.0, 0.0).
     */
    public MPPoint getPoint()
    {
        updateCachedGeometry(); // Check if point data must be refreshed

        if (cachedPoint != null) {
            return new MPPoint(cachedPoint);
        }

        return new MPPoint(0.0, 0.0, this.getFloorIndex() == Integer.MAX_VALUE ? 0.0 : this.getFloorIndex());
    }


    /**
     * Layers pin onto the composite icon that buildIconResult later draws.
     */
    public void addIcon(final MarkerIcon pin)
    {
        icon.add(pin);
    }


    @Override
    public boolean equals(final Object o)
    {
        if (this == o) {
            return true;
        }

        // Uses getClass rather than instanceof, so a subclass instance never equals an MPLocation,
        // even with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final MPLocation that = (MPLocation) o;

        return Objects.equals(locationId, that.locationId);
    }

    /**
     * Adds a layer built from the display rule's icon path, then draws the composite. If that icon
     * id is already registered, the existing entry is reused; otherwise the bitmap is registered
     * and the repository's result is returned.
     */
    public IconResult buildIconResult()
    {
        icon.add(new MarkerIcon(getDisplayRuleLabel()));
        Bitmap bmp = icon.draw();
        String iconId = icon.getId();
        if (IconRepository.getInstance().hasIcon(iconId)) {
            return new IconResult(bmp, iconId);
        }
        return IconRepository.getInstance().addBitmap(bmp);
    }

    public int getPriority()
    {
        return priority;
    }

    /**
     * Linear scan that returns the first detail whose type matches; null when there are no details
     * or no match.
     */
    public MPAdditionalDetail getAdditionalDetail(final MPDetailType type)
    {
        final List<MPAdditionalDetail> additionalDetails = getAdditionalDetails();
        if (additionalDetails == null) {
            return null;
        }
        for (MPAdditionalDetail addDetail : additionalDetails) {
            if (addDetail.getDetailType() == type) {
                return addDetail;
            }
        }
        return null;
    }

    public List<MPAdditionalDetail> getAdditionalDetails()
    {
        // Read-only view over the stored list; null rather than empty when it is absent, and
        // normalizeProperties does not touch this list.
        return properties != null && properties.additionalDetails != null ? Collections.unmodifiableList(properties.additionalDetails) : null;
    }


    public String[] getAliases()
    {
        return properties != null ? properties.aliases : null;
    }


    /**
     * Matches the raw locationType string exactly, in lowercase; a missing or unrecognised value
     * such as "Room" yields POI.
     */
    public MPLocationBaseType getBaseType()
    {
        if (properties != null && properties.locationType != null) {
            switch (properties.locationType) {
                case "poi":
                    return MPLocationBaseType.POI;

                case "venue":
                    return MPLocationBaseType.VENUE;

                case "building":
                    return MPLocationBaseType.BUILDING;

                case "floor":
                    return MPLocationBaseType.FLOOR;

                case "area":
                    return MPLocationBaseType.AREA;

                case "room":
                    return MPLocationBaseType.ROOM;

                case "asset":
                    return MPLocationBaseType.ASSET;

            }
        }
        return MPLocationBaseType.POI;
    }


    @Override
    public MPLatLngBounds getBounds()
    {
        // Polygon kinds report their own bounds; every other geometry, including none, becomes a
        // tiny box around getPosition. Example: position (55.0, 12.0) gives corners (54.9999999,
        // 11.9999999) and (55.0000001, 12.0000001).
        if (geometry instanceof MPPolygonGeometry) {
            return ((MPPolygonGeometry) geometry).getLatLngBounds();
        }
        if (geometry instanceof MPMultiPolygonGeometry) {
            return ((MPMultiPolygonGeometry) geometry).getLatLngBounds();
        }
        double delta = 0.0000001;
        return new MPLatLngBounds(
                new MPLatLng(getPosition().getLat() - delta, getPosition().getLng() - delta),
                new MPLatLng(getPosition().getLat() + delta, getPosition().getLng() + delta));
    }

    public String getBuildingName()
    {
        return properties != null ? properties.building : null;
    }


    public String[] getCategories()
    {
        // Category names are the map's keys; the array order follows HashMap iteration and is
        // unspecified, and an empty map gives null.
        return properties != null && properties.categories != null && !properties.categories.isEmpty() ? properties.categories.keySet().toArray(new String[0]) : null;
    }


    public String getDescription()
    {
        return properties != null ? properties.description : null;
    }


    public String getExternalId()
    {
        return properties != null ? properties.externalId : null;
    }


    public String getFloorName()
    {
        return properties != null ? properties.floorName : null;
    }



    public MPGeometry getGeometry()
    {
        return geometry;
    }


    public String getImageURL()
    {
        return properties != null ? properties.imageUrl : null;
    }


    public LiveUpdate getLiveUpdate(final String domainType)
    {
        // Null when no update has been stored for that domain type.
        return !r.containsKey(domainType) ? null : (LiveUpdate) r.get(domainType);
    }


    public HashMap<String, LiveUpdate> getLiveUpdates()
    {
        // Returns the live map itself, not a copy, so changes made by the caller alter this
        // location's updates.
        return r;
    }


    /**
     * Delegates to the stored LiveUpdate for the domain type; null when none exists.
     */
    public Object getLiveValueForKey(final String domainType, final String key)
    {
        final LiveUpdate liveUpdate = getLiveUpdate(domainType);
        return liveUpdate != null ? liveUpdate.getLiveValueForKey(key) : null;
    }


    public String getLocationId()
    {
        return locationId;
    }


    /**
     * Calls buildIconResult each time, so every call goes through its add-layer and draw steps.
     */
    public Bitmap getMarkerBitmap()
    {
        return buildIconResult().getIcon();
    }


    public String getName()
    {
        // Uses LocationDetails.getName rather than the raw field, and returns an empty string, not
        // null, when details are missing.
        return properties != null ? properties.getName() : "";
    }


    /**
     * A stored anchor wins over the geometry and is copied into a fresh point tagged with the
     * location's floor index; without an anchor the answer comes from getPoint, including its (0,
     * 0, floor) fallback.
     */
    @Override
    public MPPoint getPosition()
    {
        MPPoint point;
        if (properties != null && properties.anchor != null) {
            point = new MPPoint(properties.anchor.getLat(), properties.anchor.getLng(), getFloorIndex());
        }
        else {
            point = getPoint();
        }

        return point;
    }

    /**
     * Looks the key up in the details. Known names return the raw field, and "roomId" is an alias
     * for externalId. Any other key is tried against the custom fields map, returning that field's
     * value. A key matching nothing is logged as a warning and gives null, and a null key throws
     * NullPointerException from the string switch.
     */
    public Object getProperty(final String key)
    {
        if (properties != null) {

            switch (key)
            {
                case "name":
                    return properties.name;

                case "description":
                    return properties.description;

                case "floor":
                    return properties.floor;

                case "floorName":
                    return properties.floorName;

                case "building":
                    return properties.building;

                case "venue":
                    return properties.venue;

                case "categories":
                    return properties.categories;

                case "type":
                    return properties.type;

                case "anchor":
                    return properties.anchor;

                case "imageURL":
                    return properties.imageUrl;

                case "aliases":
                    return properties.aliases;

                case "externalId":
                case "roomId":
                    return properties.externalId;

                case "contact":
                    return properties.contact;

                case "fields":
                    return properties.fields;

                case "locationType":
                    return properties.locationType;

                case "locationSettings":
                    return properties.locationSettings;

                case "displayRule":
                    return properties.displayRule;

                case "status":
                    return properties.status;

                case "activeFrom":
                    return properties.activeFrom;

                case "activeTo":
                    return properties.activeTo;

                case "bookable":
                    return properties.bookable;

                default:
                    // requireNonNull makes a key mapped to a null field object throw here rather
                    // than return null.
                    if (properties.fields != null && properties.fields.containsKey(key)) {
                        return Objects.requireNonNull(properties.fields.get(key)).getValue();
                    }

                    MPDebugLog.LogW(logTag, new StringBuilder().append("getProperty( ").append(key).append(" ) -> Unknown property key").toString());
                    break;
            }
        }
        return null;
    }


    public String getType()
    {
        return properties != null ? properties.type : null;
    }


    public String getVenue()
    {
        return properties != null ? properties.venue : null;
    }


    public int getOrder()
    {
        return order;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(locationId);
    }


    public FeatureSelectionState getSelectionState()
    {
        // Treats a null state as NONE and stores that, so callers never see null.
        if (selectionState == null) {
            selectionState = FeatureSelectionState.NONE;
        }
        return selectionState;
    }


    /**
     * Changed through updateSelectionState, which setSelectionAndInfoWindow and setHighlight call.
     */
    private FeatureSelectionState selectionState = FeatureSelectionState.NONE;
    // Live updates by domain type; looked up by the name "r" in MPLocationAdapter
    private HashMap r = new HashMap();


    /**
     * Replaces the icon with one on the repository's default bitmap, drops all live updates and
     * recomputes derived fields through normalizeProperties; it needs non-null properties.
     */
    public void initialize()
    {
        icon = new MPIcon(new MarkerIcon(IconRepository.getInstance().getDefaultIcon(), MPAlign.CENTER));
        r = new HashMap();
        normalizeProperties();
    }


    public boolean isBookable() {
        // A null Boolean counts as not bookable.
        if (properties != null && properties.bookable != null && properties.bookable) {
            return true;
        }

        return false;
    }


    public boolean isInfoWindowShown()
    {
        return infoWindowShown;
    }

    @Override
    public boolean isPoint()
    {
        // True only when the geometry object is itself an MPPoint; polygons that have an anchor
        // still answer false.
        return geometry instanceof MPPoint;
    }

    public final LocationDetails getProperties()
    {
        return properties;
    }


    /**
     * Returns the stored array directly, not a copy.
     */
    public String[] getRestrictions()
    {
        return f;
    }

    /**
     * Requires both the details' enabled flag and the current time lying within
     * activeFrom..activeTo; when details are missing, the enabled check is skipped.
     */
    public boolean isActive()
    {
        if (properties != null && !properties.isEnabled()) {
            return false;
        }
        return isActiveNow(this);
    }


    /**
     * Keeps the newest update per domain type: an incoming update replaces the stored one when its
     * timestamp is equal or later. Example: with one stored at 100, an incoming update at 90 is
     * dropped and one at 100 replaces it.
     */
    public void setLiveUpdate(final LiveUpdate liveUpdate)
    {
        if (liveUpdate == null) {
            return;
        }

        String key = liveUpdate.getDomainType();
        if (key == null) {
            return;
        }
        LiveUpdate current = (LiveUpdate) r.get(key);

        if (current == null || current.getLastModifiedTimestamp() <= liveUpdate.getLastModifiedTimestamp()) {
            r.put(key, liveUpdate);

            // Check for position updates
            if (key.equals("position")) {
                // A position update moves the location: its floor index overrides the one parsed
                // from the details, and its point becomes the anchor that getPosition and the
                // polygon caches prefer.
                MPPoint point = liveUpdate.getPositionProperty().getPoint();

                if (getFloorIndex() !=  liveUpdate.getPositionProperty().getFloorIndex()) {
                    floorIndex = liveUpdate.getPositionProperty().getFloorIndex();
                }

                if (properties != null) {
                    properties.anchor = point;
                }
            }
        }
    }

    /**
     * Writes into the details object and throws if properties is null.
     */
    public void setLocationSettings(MPLocationSettings locationSettings) {
        properties.locationSettings = locationSettings;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Creates an empty details object when none exists, so the anchor always has somewhere to go;
     * it does not touch geometry or the cached point.
     */
    public void setPosition(MPPoint point)
    {
        if (properties == null) {
            properties = new LocationDetails();
        }
        properties.anchor = point;
    }


    public void showInfoWindow(final boolean enableInfoWindow)
    {
        infoWindowShown = enableInfoWindow;
    }

    public boolean hasBuildingName()
    {
        // TextUtils.isEmpty makes both null and "" count as no building.
        return properties != null && !TextUtils.isEmpty(properties.building);
    }


    @Override
    public String toString()
    {
        // The detailed form appears only in developer mode and only when both details and geometry
        // are present: "id, name, geometry, floor".
        if (MPDebugLog.isDeveloperMode()) {
            if (properties == null || geometry == null) {
                return super.toString();
            }
            return new StringBuilder()
                    .append(locationId)
                    .append(", ").append(properties.name)
                    .append(", ")
                    .append(geometry)
                    .append(", ")
                    .append(properties.floor)
                    .toString();
        }
        return super.toString();
    }

    /**
     * Resolves in priority order: an explicit selectable flag in the location settings, then the
     * weakly held POI type's setting, then true with an info log.
     */
    public Boolean isSelectable()
    {
        if (properties.locationSettings != null && properties.locationSettings.getSelectable() != null) {
            return properties.locationSettings.getSelectable();
        }

        // Next, the setting of the POI type
        if (poiTypeRef != null && poiTypeRef.get() != null) {
            return ((MPPOIType)poiTypeRef.get()).isSelectable();
        }

        MPDebugLog.LogI(logTag, "MPLocation with id: " + locationId + " cannot find type display rule of type: " + getType());
        return true; // Selectable by default
    }

    /**
     * The exclusion flag and a missing locationType both refuse. Venue, building and floor
     * locations are never selectable in search, and every other base type defers to isSelectable.
     */
    public boolean isSelectableInSearch()
    {
        if (excludedFromSearch) {
            return false;
        }
        if (properties == null || properties.locationType == null) {
            return false;
        }
        switch(MPLocationBaseType.fromString(properties.locationType)) {
            case VENUE:
            case BUILDING:
            case FLOOR:
                return false;
        }
        return isSelectable();
    }


    /**
     * Removes only the badge set by setCustomIcon; other icon layers stay.
     */
    public void removeIcon()
    {
        if (customIcon != null) {
            icon.remove(customIcon);
            customIcon = null;
        }
    }

    /**
     * Returns the icon path of the rule DisplayRuleCache picks for this location's current state,
     * or "" when the manager reference has been cleared or no rule applies.
     */
    private String getDisplayRuleLabel()
    {
        Reference ref = QuadaRix.getInternal().getDisplayRuleManager();
        if (ref.get() != null) {
            MPDisplayRule rule = ((DisplayRuleCache)ref.get()).getStateRule(this);
            if (rule != null) {
                return rule.getIconPath();
            }
        }
        return "";
    }

    /**
     * Always returns a list, empty when there are no aliases, so the MILocation never receives
     * null here.
     */
    private ArrayList getAliasList() {
        String[] aliases = this.getAliases();
        if (aliases == null) {
            return new ArrayList(0);
        }

        ArrayList aliasList = new ArrayList(aliases.length);
        Collections.addAll(aliasList, aliases);

        return aliasList;
    }

    /**
     * Same string mapping as getBaseType, but into MIBaseType; unmatched or missing types become
     * POI.
     */
    private MIBaseType getMIBaseType() {
        if (properties != null && properties.locationType != null) {
            switch (properties.locationType) {
                case "poi":
                    return MIBaseType.POI;

                case "venue":
                    return MIBaseType.VENUE;

                case "building":
                    return MIBaseType.BUILDING;

                case "floor":
                    return MIBaseType.FLOOR;

                case "area":
                    return MIBaseType.AREA;

                case "room":
                    return MIBaseType.ROOM;

                case "asset":
                    return MIBaseType.ASSET;
            }
        }

        return MIBaseType.POI;
    }

    /**
     * Re-runs setProperties so floorIndex and displayRuleName match the current details. It then
     * turns empty aliases, categories, description, image URL, contact and fields into null, so
     * getters report absence one way. Needs non-null properties.
     */
    public void  normalizeProperties()
    {
        setProperties(properties);

        if (properties.aliases != null && properties.aliases.length == 0) {
            properties.aliases = null;
        }
        if (properties.categories != null && properties.categories.isEmpty()) {
            properties.categories = null;
        }
        if (properties.description != null && properties.description.isEmpty()) {
            properties.description = null;
        }
        if (properties.imageUrl != null && properties.imageUrl.isEmpty()) {
            properties.imageUrl = null;
        }
        if (properties.contact != null && properties.contact.isEmpty()) {
            properties.contact = null;
        }
        if (properties.fields != null && properties.fields.isEmpty()) {
            properties.fields = null;
        }
    }


    public void setPriority(final int priority)
    {
        this.priority = priority;
    }

    /**
     * Returns whole seconds since the epoch. Example: 5500 ms gives 5, and a second call within
     * the same millisecond returns the cached 5 without dividing again.
     */
    private static long currentSeconds()
    {
        long now = System.currentTimeMillis();
        if (cachedMillis != now) {
            cachedMillis = now;
            cachedSeconds = now / 1000;
        }
        return cachedSeconds;
    }

    /**
     * Adopts the other location's details object (shared, not copied), restrictions and geometry,
     * and clears both caches so the next getPoint or createMILocation rebuilds them. The id, live
     * updates, icon, priority and order are kept. displayRuleName is overwritten only when the new
     * details carry a rule.
     */
    public void copyFrom(final MPLocation location)
    {
        milocation = null;
        cachedPoint = null;

        setProperties(location.properties);

        f = location.f;
        geometry = location.geometry;
    }

    /**
     * Builds a fresh MILocation on every call and remembers it as the last one built.
     */
    public final MILocation createMILocation(final LocationStore store)
    {
        milocation = buildMILocation(store);
        return milocation;
    }

    private static MICoordinate zeroCoordinate()
    {
        return new MICoordinate(0, 0);
    }

    /**
     * Derives floorIndex from the floor string: null or empty gives Integer.MAX_VALUE, "3" gives
     * 3, and a non-numeric string throws NumberFormatException. displayRuleName is set only when a
     * rule exists, so an earlier name survives an update without a rule. Throws on null details.
     */
    private void setProperties(LocationDetails details) {
        properties = details;

        String floorIndex = properties.floor;
        this.floorIndex = floorIndex != null && !TextUtils.isEmpty(floorIndex)
                ? Integer.parseInt(properties.floor)
                : Integer.MAX_VALUE;

        MPImmutableDisplayRule rule = properties.displayRule;
        if (rule != null) {
            displayRuleName = rule.getRuleId();
        }
    }

    private CollisionHandling collisionHandling = CollisionHandling.NONE;

    public CollisionHandling getCollisionHandling() {
        return collisionHandling;
    }

    public void setCollisionHandling(CollisionHandling collisionHandling) {
        // Null is stored as NONE, so getCollisionHandling never returns null.
        this.collisionHandling = collisionHandling != null ? collisionHandling : CollisionHandling.NONE;
    }

    /**
     * True when the location has no display rule of its own, so the rule of its type applies.
     */
    public boolean getUseTypeDisplayRule() {
        return displayRuleName == null;
    }

    /**
     * Position of this location's type among the store's POI types, passed to MILocation as its
     * display rule index.
     */
    private int getTypeIndex(final LocationStore store) {
        return store.indexOfPoiType(getType());
    }

    /**
     * Maps each category name to its index in the store, skipping empty names and names for which
     * the store returns -1. Example: categories {"food", "", "unknown"} with food at index 4 give
     * [4].
     */
    private ArrayList getCategoryIndices(final LocationStore store)
    {
        LocationDetails props = this.properties;
        if (props == null || props.categories == null || props.categories.isEmpty()) {
            return new ArrayList(0);
        }

        ArrayList categoryIndices = new ArrayList(props.categories.size());

        Iterator it = props.categories.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            String rawName = (String)pair.getKey();
            if (TextUtils.isEmpty(rawName)) {
                continue;
            }

            int categoryIndex = store.indexOfName(rawName);
            if (categoryIndex == -1) {
                continue;
            }
            categoryIndices.add(categoryIndex);
        }

        return categoryIndices;
    }

    /**
     * Lets the geometry drop its own cache and forgets the last MILocation and the cached point;
     * later calls rebuild them.
     */
    public final void cleanup()
    {
        if (geometry != null) {
            geometry.clearCache();
        }

        milocation = null;
        cachedPoint = null;
    }

    /**
     * Selection goes through the state machine in updateSelectionState, while the info-window flag
     * is set directly.
     */
    public final void setSelectionAndInfoWindow(boolean selection, boolean infoWindow)
    {
        updateSelectionState(FeatureSelectionState.SELECTION, selection);
        this.infoWindowShown = infoWindow;
    }

    public final void setHighlight(boolean highlight)
    {
        updateSelectionState(FeatureSelectionState.HIGHLIGHT, highlight);
    }

    /**
     * Combines selection and highlight. From NONE a request sets the requested state, and
     * releasing one half of SELECTED_AND_HIGHLIGHTED leaves the other. Requesting a state
     * different from the current one yields SELECTED_AND_HIGHLIGHTED, and releasing the current
     * state yields NONE. Example: SELECTION plus a highlight request gives
     * SELECTED_AND_HIGHLIGHTED, then releasing selection gives HIGHLIGHT. Releasing a state not
     * held, such as selection while only HIGHLIGHT is set, changes nothing.
     */
    public void updateSelectionState(FeatureSelectionState requestedState, boolean request)
    {
        if ((selectionState == FeatureSelectionState.NONE || selectionState == null) && request) {
            selectionState = requestedState;
        }
        else if (selectionState == FeatureSelectionState.SELECTED_AND_HIGHLIGHTED && !request) {
            if (requestedState == FeatureSelectionState.SELECTION) {
                selectionState = FeatureSelectionState.HIGHLIGHT;
            }
            else if (requestedState == FeatureSelectionState.HIGHLIGHT) {
                selectionState = FeatureSelectionState.SELECTION;
            }
        }
        else if (requestedState != selectionState && request) {
            // Update selection-state to FeatureSelectionState.SELECTED_AND_HIGHLIGHTED
            selectionState = FeatureSelectionState.SELECTED_AND_HIGHLIGHTED;
        }
        else if (requestedState == selectionState && !request) {
            selectionState = FeatureSelectionState.NONE;
        }
    }

    public Long getActiveFrom() {
        return this.properties != null ? properties.activeFrom : null;
    }

    public Long getActiveTo() {
        return this.properties != null ? properties.activeTo : null;
    }

    /**
     * Gathers every input for the MILocation: text properties in the current language, the
     * priority resolved through building or venue, aliases, category indices, status flags, base
     * type, geometry, height, type index and sort order.
     */
    private MILocation buildMILocation(final LocationStore store) {

        // common source data
        String language = QuadaRix.getLanguage();
        int priority = getPriority();

        ArrayList textProperties = this.buildTextProperties(language);
        int floor = this.resolveFloorIndex(store);
        ArrayList aliases = this.getAliasList();
        ArrayList categories = this.getCategoryIndices(store);

        EnumSet milocationStatus = EnumSet.noneOf(MILocationStatus.class);
        // ACTIVE needs both the enabled flag and the time window, while FORCEINACTIVE depends on
        // the window alone. A disabled location inside its window therefore gets neither flag.
        // Example: activeFrom 100, activeTo 200 and now 250 give FORCEINACTIVE and no ACTIVE.
        if (this.isActive()) {
            milocationStatus.add(MILocationStatus.ACTIVE);
        }

        if (!isActiveNow(this)) {
            milocationStatus.add(MILocationStatus.FORCEINACTIVE);
        }

        // SEARCHABLE follows the details' visible status, independent of excludedFromSearch.
        if (this.isSearchable()) {
            milocationStatus.add(MILocationStatus.SEARCHABLE);
        }

        MIBaseType type = this.getMIBaseType();
        MIGeometry geometry = this.createMIGeometry();
        // Height is the floor index only when a building name is set; with no floor, that is
        // Integer.MAX_VALUE converted to float.
        float height = this.hasBuildingName() ? this.getFloorIndex() : 0;
        int displayRuleIndex = this.getTypeIndex(store);
        int sortOrder = this.getOrder();
        boolean linkedToBuilding = (this.getBuildingName() != null) &&
                (this.getBuildingName() != null) &&
                (!this.getBuildingName().isEmpty());

        // reference data
        return new MILocation(priority,
            floor,
            aliases,
            categories,
            milocationStatus,
            type,
            textProperties,
            geometry,
            height,
            displayRuleIndex,
            sortOrder,
            linkedToBuilding);
    }

    // Internal helpers
    private static boolean isActiveNow(final MPLocation location)
    {
        if (location == null) {
            return false;
        }
        Long from = location.getActiveFrom();
        Long to = location.getActiveTo();
        long now = currentSeconds();

        // A null bound leaves that end open, and both ends are inclusive. Example: from 100 and to
        // 200 accept 100 and 200 but reject 201.
        return (from == null || now >= from) && (to == null || now <= to);
    }

    private boolean isSearchable()
    {
        // Missing details count as not searchable.
        return properties != null && properties.isVisibleStatus();
    }

    /**
     * Returns a priority. If the building admin id resolves to a stored location, that location's
     * priority is used; otherwise the venue location's priority by name; otherwise this location's
     * own. A resolved value of -1 counts as not found. Example: a building location with priority
     * 3 gives 3, even when the venue resolves too.
     */
    private int resolveFloorIndex(final LocationStore store)
    {
        int buildingIndex = -1;
        int venueIndex = -1;

        MPBuildingCollection buildings = QuadaRix.getBuildings();
        String buildingName = this.getBuildingName();

        if (buildings != null && buildingName != null) {
            MPBuilding building = buildings.getBuildingByAdminId(buildingName);
            MPLocation buildingLocation = building != null ? store.getLocation(building.getId()) : null;
            buildingIndex = buildingLocation != null ? buildingLocation.getPriority() : -1;
        }

        MPVenueCollection venues = QuadaRix.getVenues();
        String venueName = this.getVenue();

        if (venues != null && venueName != null) {
            MPVenue venue = venues.getVenueByName(venueName);
            MPLocation venueLocation = venue != null ? store.getLocation(venue.getId()) : null;
            venueIndex = venueLocation != null ? venueLocation.getPriority() : -1;
        }

        if (buildingIndex != -1) {
            return buildingIndex;
        }
        else if (venueIndex != -1) {
            return venueIndex;
        }
        else {
            return this.getPriority();
        }
    }

    private ArrayList buildTextProperties(final String language)
    {
        // This local list shadows the properties field; inside this method, properties means the
        // output list.
        ArrayList properties = new ArrayList(MPLocation.propertyNames.length);
        for (String propertyName : MPLocation.propertyNames) {

            switch(propertyName){
                case "name":
                    String name = this.getName();
                    if (!TextUtils.isEmpty(name)) {
                        properties.add(new MITextProperty(language, propertyName, name));
                    }

                    break;
                case "building":
                    String buildingName = this.getBuildingName();
                    if (!TextUtils.isEmpty(buildingName)) {
                        properties.add(new MITextProperty(language, propertyName, buildingName));
                    }

                    break;
                case "venue":
                    String venueName = this.getVenue();
                    if (!TextUtils.isEmpty(venueName)) {
                        properties.add(new MITextProperty(language, propertyName, venueName));
                    }

                    break;
                case "floor":
                    // The MAX_VALUE sentinel means no floor, so no entry is emitted; otherwise the
                    // number is written as text, e.g. 2 becomes "2".
                    int floor = this.getFloorIndex();
                    if (floor != Integer.MAX_VALUE) {
                        properties.add(new MITextProperty(language, propertyName, String.valueOf(floor)));
                    }

                    break;
                case "floorName":
                    String floorName = this.getFloorName();
                    if (!TextUtils.isEmpty(floorName)) {
                        properties.add(new MITextProperty(language, propertyName, floorName));
                    }

                    break;
                case "type":
                    String type = this.getType();
                    if (!TextUtils.isEmpty(type)) {
                        properties.add(new MITextProperty(language, propertyName, type));
                    }

                    break;
                case "description":
                    String description = this.getDescription();
                    if (!TextUtils.isEmpty(description)) {
                        properties.add(new MITextProperty(language, propertyName, description));
                    }

                    break;
                case "externalId":
                    String externalId = this.getExternalId();
                    if (!TextUtils.isEmpty(externalId)) {
                        properties.add(new MITextProperty(language, propertyName, externalId));
                    }

                    break;
                // Each custom field becomes its own text property under its lowercased key, and
                // empty values are skipped. Example: field "Opening" with value "9-17" becomes
                // ("opening", "9-17"). Locale.ROOT keeps the lowercasing independent of the device
                // locale.
                case "fields":
                    LocationDetails details = this.getProperties();
                    if (details != null) {
                        HashMap<String, MPDataField> dataFields = details.fields;

                        if (dataFields != null && !dataFields.isEmpty()) {
                            for (Map.Entry<String, MPDataField> entry : dataFields.entrySet()) {
                                String fieldVal = entry.getValue().getValue();
                                if (fieldVal.isEmpty()) {
                                    continue;
                                }
                                String fieldName = entry.getKey().toLowerCase(Locale.ROOT);
                                properties.add(new MITextProperty(language, fieldName, fieldVal));
                            }
                        }
                    }

                    break;
            }
        }

        return properties;
    }

    /**
     * getPoint runs before the null check, so the cache is refreshed even when geometry is
     * missing; in developer mode an unknown type therefore throws there before reaching the
     * default branch. Types 0, 4 and 5 pair the resolved point with the geometry's own bounds, and
     * anything else gets a geometry at (0, 0) with (0, 0) bounds.
     */
    private MIGeometry createMIGeometry()
    {
        MPPoint point = this.getPoint();
        if (geometry == null) {
            return zeroGeometry();
        }
        switch (geometry.getType()) {
            case 0:
                return new MIGeometry(point.toMICoordinate(), geometry.toMICoordinateBounds());
            case 4:
                return new MIGeometry(point.toMICoordinate(), geometry.toMICoordinateBounds());
            case 5:
                return new MIGeometry(point.toMICoordinate(), geometry.toMICoordinateBounds());
            default:
                return zeroGeometry();
        }
    }

    private static MICoordinateBounds zeroBounds()
    {
        return new MICoordinateBounds(zeroCoordinate(), zeroCoordinate());
    }

    private static MIGeometry zeroGeometry()
    {
        return new MIGeometry(zeroCoordinate(), zeroBounds());
    }


    public Bitmap getIconBitmap()
    {
        if (customIcon != null) {
            return customIcon.getBitmap();
        }
        return null;
    }


    /**
     * Gson adapter for the JSON form. The restrictions and live-update fields are reached by
     * reflection under their field names "f" and "r", and any reflection failure is swallowed, so
     * renaming those fields silently drops that data.
     */
    public static class MPLocationAdapter implements JsonDeserializer<MPLocation>, JsonSerializer<MPLocation>
    {
        @Override
        public MPLocation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
        {
            // Input that is not an object, including JSON null, yields a null location rather than
            // an exception.
            if (json == null || !json.isJsonObject()) {
                return null;
            }

            JsonObject jsonObject = json.getAsJsonObject();
            String id = jsonObject.has("id") ? jsonObject.get("id").getAsString() : null;
            MPGeometry geometry = jsonObject.has("geometry") ? context.deserialize(jsonObject.get("geometry"), MPGeometry.class) : null;
            // A missing properties member still gets an empty details object, so
            // normalizeProperties below does not fail on null.
            LocationDetails details = jsonObject.has("properties") ? context.deserialize(jsonObject.get("properties"), LocationDetails.class) : new LocationDetails();
            String[] restrictions = jsonObject.has("restrictions") ? context.deserialize(jsonObject.get("restrictions"), String[].class) : null;

            MPLocation newLocation = new MPLocation(id, geometry, details);

            if (restrictions != null) {
                try {
                    Field restrictionsField = MPLocation.class.getDeclaredField("f");
                    restrictionsField.setAccessible(true);
                    restrictionsField.set(newLocation, restrictions);
                } catch (Exception ignore) {
                }
            }

            if (jsonObject.has("liveUpdates")) {
                try {
                    Field updateField = MPLocation.class.getDeclaredField("r");
                    updateField.setAccessible(true);
                    // The TypeToken gives Gson the generic map type, so the values deserialize as
                    // LiveUpdate objects.
                    updateField.set(newLocation, context.deserialize(jsonObject.get("liveUpdates"), new TypeToken<HashMap<String, LiveUpdate>>(){}.getType()));
                } catch (Exception ignore) {
                }
            }

            // Needed because the three-argument constructor does not derive floorIndex or
            // displayRuleName.
            newLocation.normalizeProperties();

            return newLocation;
        }

        @Override
        public JsonElement serialize(MPLocation src, Type typeOfSrc, JsonSerializationContext context)
        {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id", src.getLocationId());

            MPGeometry geometry = src.getGeometry();
            // Absent geometry, details or restrictions are written as explicit JSON nulls, since
            // Gson stores JsonNull for a null element; live updates are instead left out entirely
            // when missing.
            if (geometry != null) {
                JsonElement geometryElement = context.serialize(geometry);
                jsonObject.add("geometry", geometryElement);
            } else {
                jsonObject.add("geometry", null);
            }


            LocationDetails details = src.getProperties();
            if (details != null) {
                JsonElement detailsElement = context.serialize(details);
                jsonObject.add("properties", detailsElement);
            } else {
                jsonObject.add("properties", null);
            }

            String[] restrictions = src.getRestrictions();
            if (restrictions != null) {
                JsonElement restrictionsElement = context.serialize(restrictions);
                jsonObject.add("restrictions", restrictionsElement);
            } else {
                jsonObject.add("restrictions", null);
            }

            HashMap<String, LiveUpdate> updates = null;

            try {
                Field updateField = MPLocation.class.getDeclaredField("r");
                updateField.setAccessible(true);
                // Reads the map by field name, the same way deserialize writes it.
                updates = (HashMap<String, LiveUpdate>) updateField.get(src);
            } catch (Exception ignore) {
            }

            if (updates != null) {
                JsonElement updatesElement = context.serialize(updates);
                jsonObject.add("liveUpdates", updatesElement);
            }

            return jsonObject;
        }
    }


    /**
     * Collects details into its own LocationDetails, or into the source location's details object
     * when built from one; build hands everything to the MPLocation(Builder, boolean) constructor.
     */
    public static final class Builder
    {
        int order;
        boolean fromExisting;
        MPLocation sourceLocation;
        MPGeometry geometry;
        LocationDetails properties = new LocationDetails();
        String locationId;
        /**
         * Ends up as the built location's restrictions array, not its aliases; setAliases writes
         * to properties.aliases instead.
         */
        String[] aliases = new String[0];
        int priority;
        String displayRuleName = null;

        public Builder()
        {
        }

        /**
         * A null or empty id is replaced by a new unique id, and locationType defaults to "poi";
         * the no-argument constructor does neither.
         */
        public Builder(String locationId)
        {
            this();
            this.locationId = locationId == null || TextUtils.isEmpty(locationId) ? CoreUtils.newUniqueId() : locationId;
            setProperty("locationType", "poi");
        }

        /**
         * Sets the flag that makes build also carry over displayRuleName, priority and order.
         */
        public Builder(MPLocation src)
        {
            this.fromExisting = true;
            initFrom(src);
        }

        private void initFrom(final MPLocation src)
        {
            sourceLocation = src;
            locationId = src.getLocationId();
            geometry = src.getGeometry();
            // Takes the source's details object itself, so every setter on this builder also
            // changes the source location's details.
            properties = src.getProperties();
            aliases = src.getRestrictions();
            displayRuleName = src.displayRuleName;
            priority = src.getPriority();
            order = src.getOrder();
        }


        public Builder setActiveFrom(final long activeFrom)
        {
            setProperty("activeFrom", activeFrom);
            return this;
        }




        public Builder setActiveTo(final long activeTo)
        {
            setProperty("activeTo", activeTo);
            return this;
        }


        public Builder setAliases(final String[] aliases)
        {
            setProperty("aliases", aliases);
            return this;
        }


        public Builder setBuilding(final String building)
        {
            setProperty("building", building);
            return this;
        }


        /**
         * Categories are stored as map keys with empty values; an empty list ends up as null
         * through setProperty, and a null list throws from the loop.
         */
        public Builder setCategories(final List<String> categories)
        {
            HashMap<String, String> catMap = new HashMap<>(4);
            for (String category : categories) {
                catMap.put(category, "");
            }
            setProperty("categories", catMap);
            return this;
        }


        public Builder setDescription(final String description)
        {
            setProperty("description", description);
            return this;
        }


        public Builder setExternalId(final String externalId)
        {
            setProperty("externalId", externalId);
            return this;
        }


        public Builder setFields(final HashMap<String, MPDataField> fields)
        {
            setProperty("fields", fields);
            return this;
        }


        /**
         * Stored as text and parsed back by setProperties when the location is built, e.g. 3
         * becomes "3" and then floorIndex 3.
         */
        public Builder setFloorIndex(final int floorIndex)
        {
            setProperty("floor", String.valueOf(floorIndex));
            return this;
        }


        public Builder setFloorName(final String floorName)
        {
            setProperty("floorName", floorName);
            return this;
        }


        public Builder setGeometry(final MPGeometry geometry)
        {
            this.geometry = geometry;
            return this;
        }

        /**
         * Copies latitude, longitude and floor into a new point, so later changes to the argument
         * do not reach the builder.
         */
        public Builder setGeometry(final MPPoint point)
        {
            this.geometry = new MPPoint(point.getLat(), point.getLng(), point.getFloorIndex());
            return this;
        }

        public Builder setGeometry(final MPPolygonGeometry polygon)
        {
            this.geometry = polygon;
            return this;
        }

        /**
         * Accepts only the seven known type names. Anything else goes to
         * Preconditions.checkArgument with false and, if that returns, falls back to "poi". A null
         * argument throws from the string switch.
         */
        public Builder setLocationType(final String locationType)
        {
            switch (locationType) {
                case "poi":
                case "venue":
                case "building":
                case "floor":
                case "area":
                case "room":
                case "asset":
                    setProperty("locationType", locationType);
                    break;
                default:
                    Preconditions.checkArgument(false, "Unknown locationType: " + locationType);
                    setProperty("locationType", "poi");
                    break;
            }
            return this;
        }


        public Builder setName(final String name)
        {
            setProperty("name", name);
            return this;
        }


        /**
         * Sets both the anchor and a point geometry; the anchor keeps the caller's object, while
         * the geometry is a copy with the same floor.
         */
        public MPLocation.Builder setPosition(MPPoint point)
        {
            setProperty("anchor", point);
            this.geometry = new MPPoint(point.getLat(), point.getLng(), point.getFloorIndex());
            return this;
        }

        /**
         * Like the point overload, but uses MPPoint's two-argument constructor for both anchor and
         * geometry, so no floor is given here.
         */
        public MPLocation.Builder setPosition(double latitude, double longitude)
        {
            setProperty("anchor", new MPPoint(latitude, longitude));
            this.geometry = new MPPoint(latitude, longitude);
            return this;
        }

        public Builder setStatus(Integer status)
        {
            setProperty("status", status);
            return this;
        }

        public Builder setType(final String type)
        {
            setProperty("type", type);
            return this;
        }

        public Builder setVenue(final String venue)
        {
            setProperty("venue", venue);
            return this;
        }

        /**
         * Single write path for all builder setters. Values are cast to the field's type, so a
         * wrong type throws ClassCastException, and an unknown name throws IllegalStateException.
         * A null name becomes "". Null or empty aliases, and categories or fields that are empty
         * or not a HashMap, become null.
         */
        private void setProperty(final String name, final Object value)
        {
            switch (name) {
                case "name":
                    properties.name = value != null ? value.toString() : "";
                    break;
                case "anchor":
                    properties.anchor = (MPPoint)value;
                    break;
                case "venue":
                    properties.venue = (String)value;
                    break;
                case "building":
                    properties.building = (String)value;
                    break;
                case "floor":
                    properties.floor = (String)value;
                    break;
                case "status":
                    properties.status = (Integer)value;
                    break;
                case "description":
                    properties.description = (String)value;
                    break;
                case "type":
                    properties.type = (String)value;
                    break;
                case "locationType":
                    properties.locationType = (String)value;
                    break;
                case "floorName":
                    properties.floorName = (String)value;
                    break;
                case "imageURL":
                    properties.imageUrl = (String)value;
                    break;
                case "externalId":
                    properties.externalId = (String)value;
                    break;
                case "aliases":
                    if (value != null) {
                        String[] aliasArr = (String[]) value;
                        if (aliasArr.length > 0) {
                            properties.aliases = (String[]) value;
                        }
                        else properties.aliases = null;
                    } else {
                        properties.aliases = null;
                    }

                    break;
                case "categories":
                    if (value instanceof  HashMap && ((HashMap)value).size() > 0) {
                        properties.categories = (HashMap<String, String>)value;
                    } else {
                        properties.categories = null;
                    }

                    break;
                case "displayRule":
                    properties.displayRule = (MPImmutableDisplayRule)value;
                    break;
                case "fields":
                    if(value instanceof  HashMap && ((HashMap)value).size() > 0) {
                        properties.fields = (HashMap<String, MPDataField>) value;
                    } else {
                        properties.fields = null;
                    }

                    break;
                case "activeFrom":
                    properties.activeFrom = (Long)value;
                    break;
                case "activeTo":
                    properties.activeTo = (Long)value;
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + name);
            }
        }

        /**
         * fromExisting is passed as the constructor's forSerialization flag.
         */
        public MPLocation build()
        {
            return new MPLocation(this, fromExisting);
        }
    }

    /**
     * Unlike the three-argument constructor, this one runs setProperties, so floorIndex is parsed
     * and displayRuleName taken from the details right away. When forSerialization is true, the
     * builder's displayRuleName, priority and order then override those values.
     */
    public MPLocation(final Builder builder, boolean forSerialization)
    {
        locationId = builder.locationId;
        geometry = builder.geometry;
        setProperties(builder.properties);
        f = builder.aliases;
        icon = new MPIcon(new MarkerIcon(IconRepository.getInstance().getDefaultIcon(), MPAlign.CENTER));

        if (forSerialization) {
            displayRuleName = builder.displayRuleName;
            priority = builder.priority;
            order = builder.order;
        }
    }

    /**
     * Draws a circular badge and adds it as the custom icon layer; an existing badge is removed
     * first when its alignment differs from the new placement's.
     */
    public void setCustomIcon(BadgePlacement placement, String size, String color, Integer margin, Float borderSize, Float dotSize)
    {
        Bitmap b = BitmapUtils.createCircleBitmap(margin, dotSize, size, color, borderSize);

        if (customIcon != null) {
            if (!placement.toAlign().equals(customIcon.getAlign())) {
                removeIcon();
            }
        }

        customIcon = new MarkerIcon(b, placement.toAlign());
        addIcon(customIcon);
    }

    /**
     * Replaces the weak reference that isSelectable consults.
     */
    public void setPoiType(MPPOIType poiType) {
        this.poiTypeRef = new WeakReference<>(poiType);
    }
}
