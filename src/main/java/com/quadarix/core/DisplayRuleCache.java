/*
 * Keeps the display rules for one solution as parent chains that load builds: a fixed default
 * rule, then the solution's main rule, then one rule per type, then one rule per location. Named
 * solution rules for building outline, floorplan, position indicator, highlight and selection sit
 * alongside these chains. Location and type rules are keyed by lowercased id or name, and solution
 * rules by upper-case names; findRule searches the maps in that order, then checks the main and
 * default rules. getStateRule builds a new rule on each call, wrapping a highlight or selection
 * rule around the location's own rule as its parent. Parents are held through weak references, so
 * this cache's fields and maps are what keep them reachable, and load should run before
 * putLocationRules or setLocationRule because the main rule starts as null.
 */
package com.quadarix.core;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Display rule cache used to get and set display rules for the various solution and location parts such as
 * locations, building outline, positioning indicator and floorplan rendering.
 * The rules are linked hierarchically, each rule inheriting unset properties from its parent rule.
 */
class DisplayRuleCache {

    /**
     * Null until load runs; each load replaces it with a new rule whose parent is defaultRule.
     */
    private MPDisplayRule mainRule;                                 // rootDisplayRule - main solution display rules

    /**
     * Keyed by lowercased type name; each entry's parent is whichever main rule was current when
     * load added it.
     */
    private final HashMap<String, MPDisplayRule> typeRules = new HashMap<>(64);
    /**
     * Keyed by lowercased location id. load overwrites entries, putLocationRules adds only ids not
     * yet present, and setLocationRule replaces any existing entry.
     */
    private final HashMap<String, MPDisplayRule> locationRules = new HashMap<>(256);
    /**
     * Keyed by upper-case names: MPSolutionDisplayRule names or the literal "FLOORPLAN". findRule
     * upper-cases its lowered id so that it matches these keys.
     */
    private final HashMap<String, MPDisplayRule> solutionRules = new HashMap<>(8);

    /**
     * Created once per cache and never replaced, so every chain that reaches the main rule ends
     * here.
     */
    private final MPDisplayRule defaultRule; // rootDefaultRule - parent of the main rule, holding the default values

    private final String name;

    /**
     * Held weakly so the cache does not keep a solution alive. If the reference is cleared,
     * getStateRule uses SELECTION_HIGHLIGHT for selected locations.
     */
    private WeakReference<MPSolution> solutionRef = new WeakReference<>(null);

    public DisplayRuleCache(String name) {
        defaultRule = new MPDisplayRule(
                new MPImmutableDisplayRule.Builder("default")
                        .setVisible(true)
                        .setIconVisible(true)
                        .setZoomFrom(16f)
                        .setZoomTo(999f)
                        .setIcon("https://assets.example/cms/assets/icons/misc/default-marker.png?71488")
                        .setImageSize(BadgePositionPresets.defaultIconSize)
                        .setIconScale(1f)
                        .setIconPlacement(BadgePositionPresets.defaultIconPlacement)
                        .setLabelVisible(true)
                        .setLabel("{{name}}")
                        .setLabelZoomFrom(16f)
                        .setLabelZoomTo(999f)
                        .setLabelType(BadgePositionPresets.defaultLabelType)
                        .setLabelMaxWidth(0)
                        .setPolygonDisplayRule(PolygonStyle.defaultStyle())
                        .setWallDisplayRule(ExtrusionStyle.createDefault())
                        .setExtrusionDisplayRule(ExtrusionStyle2.createDefault())
                        .setModel3DDisplayRule(ModelStyle.createDefault())
                        .setModel2DDisplayRule(ModelFootprint.createDefault())
                        .setLabelStyleDisplayRule(MPLabelStyleDisplayRule.createDefault())
                        .setBadgeDisplayRule(MPBadgeDisplayRule.createDefault())
                        .build()
        );
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Get the default fallback display rule prototype.
     */
    public MPDisplayRule getDefaultRule() {
        return defaultRule;
    }

    /**
     * Gets the main display rule for the solution, used as fallback for the rules in the solution
     **/
    public MPDisplayRule getMainRule() {
        return mainRule;
    }

    public boolean removeLocationRule(MPLocation location) {
        // Returns true only when a rule was stored under the lowercased id. A null location id
        // throws NullPointerException from toLowerCase.
        return (locationRules.remove(location.getLocationId().toLowerCase(Locale.ROOT)) != null);
    }

    public MPDisplayRule getSolutionRule(MPSolutionDisplayRule solutionDisplayRule) {
        // Uses the exact enum name, so the result is null until load or the matching add method
        // has registered that rule.
        return solutionRules.get(solutionDisplayRule.name());
    }

    public MPDisplayRule getParentRule(MPLocation location) {
        // Returns the current referent of the weak parent. This is null when the location has no
        // rule or its parent reference is empty.
        if (getLocationRule(location) != null)
            return getLocationRule(location).getParentRef().get();

        return null;
    }

    /**
     * Gets the current state rule for the provided location, each location will either have a normal rule, a
     * highlighted or a selected rule, depending on its selection state.
     */
    public MPDisplayRule getStateRule(MPLocation location) {
        // when the location is excluded from search, use the rule of its type
        if (location.excludedFromSearch && (location.getType() != null)) {
            // findRule lowercases the type and checks location ids before type names. A location
            // id equal to the type name would therefore win, and the result is null when nothing
            // matches.
            return findRule(location.getType());
        }
        // Location has its own rules
        MPDisplayRule locationRule = getLocationRule(location);
        if (locationRule != null) {
            switch (location.getSelectionState()) {
                case SELECTION: {
                    // With newSelection configured, the SELECTION rule is used. Otherwise, or when
                    // the solution has been collected, SELECTION_HIGHLIGHT is used instead.
                    MPSolution solution = solutionRef.get();
                    // Get the selected rule depending if it's a new selection or not
                    MPDisplayRule displayRule;
                    if (solution != null && solution.getConfig().isNewSelection())
                        displayRule = getSolutionRule(MPSolutionDisplayRule.SELECTION);
                    else
                        displayRule = getSolutionRule(MPSolutionDisplayRule.SELECTION_HIGHLIGHT);


                    // A missing solution rule yields null here rather than falling back to the
                    // plain location rule.
                    if (displayRule == null)
                        return null;

                    // The location rule is defined as the parent, so we will inherit all the unset properties from there.
                    MPDisplayRule locSelectionRule = new MPDisplayRule(displayRule, new WeakReference<>(locationRule));
                    // The wrapper is not stored anywhere. Its weak parent stays valid only as long
                    // as locationRules keeps holding the location rule.
                    return locSelectionRule;
                }
                case HIGHLIGHT: {
                    MPDisplayRule displayRule = getSolutionRule(MPSolutionDisplayRule.HIGHLIGHT);
                    if (displayRule == null)
                        return null;

                    // The location rule is defined as the parent, so we will inherit all the unset properties from there.
                    MPDisplayRule locHighlightRule = new MPDisplayRule(displayRule, new WeakReference<>(locationRule));
                    return locHighlightRule;
                }
                case SELECTED_AND_HIGHLIGHTED: {
                    // Makes the same choice as the SELECTION case, so both states return
                    // equivalent rules.
                    MPSolution solution = solutionRef.get();
                    // Get the selected rule depending if it's a new selection or not
                    MPDisplayRule displayRule;
                    if (solution != null && solution.getConfig().isNewSelection())
                        displayRule = getSolutionRule(MPSolutionDisplayRule.SELECTION);
                    else
                        displayRule = getSolutionRule(MPSolutionDisplayRule.SELECTION_HIGHLIGHT);

                    if (displayRule == null)
                        return null;

                    // The location rule is defined as the parent, so we will inherit all the unset properties from there.
                    MPDisplayRule locHighlightSelectedRule = new MPDisplayRule(displayRule, new WeakReference<>(locationRule));
                    return locHighlightSelectedRule;
                }
            }
            // No active state so stick with the location own rule
            return locationRule;
        }
        // Locations that have no entry in locationRules, and are not resolved by type above, get
        // no rule.
        return null;
    }

    /**
     * Registers SELECTION_HIGHLIGHT under its enum name, replacing any earlier rule. load passes
     * the main rule as parent, so properties left unset here, such as the icon, are inherited from
     * there.
     */
    public void addSelectionHighlightRule(WeakReference<MPDisplayRule> parentRef) {
        MPSolutionDisplayRule solutionDisplayRule = MPSolutionDisplayRule.SELECTION_HIGHLIGHT;

        // The polygon style starts at zoom 15, although the rule itself starts at zoom 0.
        PolygonStyle polygonStyle = new PolygonStyle.Builder()
                .setZoomFrom(15f)
                .setZoomTo(999f)
                .setStrokeColor("#43AAA0")
                .setFillOpacity(0.6f)
                .setVisible(true)
                .setStrokeWidth(4f)
                .setStrokeOpacity(1f)
                .setFillColor("#EF6CCE")
                .build();

        MPImmutableDisplayRule displayRule = new MPImmutableDisplayRule.Builder(solutionDisplayRule.name())
                .setZoomFrom(0f)
                .setZoomTo(999f)
                .setIconPlacement(MPIconPlacement.CENTER)
                .setPolygonDisplayRule(polygonStyle)
                .build();

        solutionRules.put(solutionDisplayRule.name(), new MPDisplayRule(displayRule, parentRef));
    }

    public MPDisplayRule getLocationRule(MPLocation location) {
        return locationRules.get(location.getLocationId().toLowerCase(Locale.ROOT));
    }

    public MPDisplayRule findRule(String id) {
        // Example: findRule("Office") checks "office" in the location and type maps, then "OFFICE"
        // in the solution rules.
        id = id.toLowerCase(Locale.ROOT);

        // check location rules first
        if (locationRules.containsKey(id))
            return locationRules.get(id);

        // check type next
        if (typeRules.containsKey(id))
            return typeRules.get(id);

        // lastly, check solution rules
        if (solutionRules.containsKey(id.toUpperCase(Locale.ROOT)))
            return solutionRules.get(id.toUpperCase(Locale.ROOT));

        // The main and default rules are compared after lowercasing, so they match only if their
        // stored ids are lower case.
        if (mainRule != null && id.equals(mainRule.getId()))
            return mainRule;

        if (id.equals(defaultRule.getId()))
            return defaultRule;

        return null;
    }

    public void putLocationRules(List<MPLocation> locations) {
        // Null and empty lists are ignored. Unlike load, an id that already has a rule keeps it,
        // and no explicit id is passed to the MPDisplayRule constructor.
        if (locations == null || locations.isEmpty())
            return;

        for (MPLocation loc : locations) {
            if (!locationRules.containsKey(loc.getLocationId().toLowerCase(Locale.ROOT))) {
                MPImmutableDisplayRule rule = (MPImmutableDisplayRule) loc.getProperty("displayRule");
                if (rule == null) {
                    rule = new MPImmutableDisplayRule();
                    // Building, venue and floor locations that have no rule of their own are
                    // hidden, matching load.
                    if (loc.getBaseType() == MPLocationBaseType.BUILDING || loc.getBaseType() == MPLocationBaseType.VENUE || loc.getBaseType() == MPLocationBaseType.FLOOR)
                        rule = new MPImmutableDisplayRule.Builder(rule).setVisible(false).build();
                }
                // Initialises the location's own rule object in place when it has one, and also
                // initialises newly built rules.
                rule.initDefaultRules();

                if (loc.getType() != null && !loc.getType().isEmpty()) {
                    MPDisplayRule typeRule = typeRules.get(loc.getType().toLowerCase(Locale.ROOT));
                    // Precondition: load() must already have registered this type. With assertions
                    // disabled, a missing type falls back to the main rule as parent, as in load().
                    assert typeRule != null;
                    if (typeRule == null)
                        typeRule = mainRule;

                    locationRules.put(loc.getLocationId().toLowerCase(Locale.ROOT), new MPDisplayRule(rule, new WeakReference<>(typeRule)));
                } else {
                    // Before any load, this parent is null, so the rule has no fallback chain.
                    locationRules.put(loc.getLocationId().toLowerCase(Locale.ROOT), new MPDisplayRule(rule, new WeakReference<>(mainRule)));
                }
            }
        }
    }

    /**
     * Registers SELECTION with a pin icon, plus polygons and extrusions darkened by a lightness
     * factor of -0.1 from zoom 15. load uses it only when the config has no selection rule, and
     * passes an empty parent reference.
     */
    public void addSelectionRule(WeakReference<MPDisplayRule> parentRef) {
        PolygonStyle polygonStyle = new PolygonStyle.Builder().setZoomFrom(15f).setZoomTo(999f).setLightnessFactor(-0.1f).build();

        ExtrusionStyle2 extrusionStyle2 = new ExtrusionStyle2.ExtrusionStyleBuilder().setZoomFrom(15f).setZoomTo(999f).setLightnessFactor(-0.1f).build();
        MPSolutionDisplayRule solutionDisplayRule = MPSolutionDisplayRule.SELECTION;

        MPImmutableDisplayRule displayRule = new MPImmutableDisplayRule.Builder(solutionDisplayRule.name())
                .setZoomFrom(0f)
                .setZoomTo(999f)
                .setIconVisible(true)
                .setIcon("https://assets.example/gfx/select-pin.png")
                .setIconPlacement(BadgePositionPresets.PinStyle.placement)
                .setImageSize(BadgePositionPresets.PinStyle.size)
                .setPolygonDisplayRule(polygonStyle)
                .setExtrusionDisplayRule(extrusionStyle2)
                .build();

        solutionRules.put(solutionDisplayRule.name(), new MPDisplayRule(displayRule, parentRef));
    }

    public boolean setLocationRule(MPLocation location, MPDisplayRule locationRule) {
        String locationId = location.getLocationId();
        // An empty id returns false without storing anything.
        if (locationId.isEmpty())
            return false;
        // Fills in only a missing parent. getMainRule() is null before load, so in that case the
        // rule stays without a parent.
        if (locationRule.getParentRef().get() == null)
            locationRule.setParentRef(new WeakReference<>(getMainRule()));
        // Replaces any rule already stored under the lowercased id.
        locationRules.put(locationId.toLowerCase(Locale.ROOT), locationRule);

        return true;
    }

    /**
     * Registers HIGHLIGHT with the same darkening as the selection rule, plus a pink badge with a
     * white 4px stroke shown from zoom 15 to 22. load uses it only when the config has no
     * highlight rule.
     */
    public void addHighlightRule(WeakReference<MPDisplayRule> parentRef) {
        PolygonStyle polygonStyle = new PolygonStyle.Builder().setZoomFrom(15f).setZoomTo(999f).setLightnessFactor(-0.1f).build();
        ExtrusionStyle2 extrusionStyle2 = new ExtrusionStyle2.ExtrusionStyleBuilder().setZoomFrom(15f).setZoomTo(999f).setLightnessFactor(-0.1f).build();
        MPBadgeDisplayRule badgeDisplayRule = new MPBadgeDisplayRule.Builder().setVisible(true).setZoomFrom(15f).setZoomTo(22f).setRadius(6).setStrokeWidth(4f).setStrokeColor("#FFFFFF").setFillColor("#EC4899").setScale(1f).setBadgePosition(BadgePositionPresets.BadgeStyle.position).build();

        MPSolutionDisplayRule solutionDisplayRule = MPSolutionDisplayRule.HIGHLIGHT;
        MPImmutableDisplayRule displayRule = new MPImmutableDisplayRule.Builder(solutionDisplayRule.name())
                .setZoomFrom(15f)
                .setZoomTo(999f)
                .setPolygonDisplayRule(polygonStyle)
                .setExtrusionDisplayRule(extrusionStyle2)
                .setBadgeDisplayRule(badgeDisplayRule)
                .build();

        solutionRules.put(solutionDisplayRule.name(), new MPDisplayRule(displayRule, parentRef));
    }

    public void removeLocationRules(List<MPLocation> locations) {
        // Ids with no stored rule are skipped. A null list throws NullPointerException.
        for (MPLocation loc : locations)
            locationRules.remove(loc.getLocationId().toLowerCase(Locale.ROOT));
    }

    /**
     * @param solution The solution that holds the rules for loading
     * @param locations List of locations to be processed
     */
    public void load(MPSolution solution, List<MPLocation> locations, OnResultReadyListener onResultReadyListener) {
        // keep a weak ref to the latest solution
        solutionRef = new WeakReference<>(solution);

        // set main rule
        mainRule = new MPDisplayRule(solution.getConfig().getMainDisplayRule(), "main", new WeakReference<>(defaultRule));

        // mainRule has just been rebuilt with defaultRule as its parent. Each type below gets this
        // new main rule as parent, and a repeated type name replaces the earlier entry.
        List<MPPOIType> types = solution.getTypes();
        if (types != null) {
            for (MPPOIType type : types) {
                // index lookup by type name
                String typeName = type.getName().toLowerCase(Locale.ROOT);
                MPImmutableDisplayRule typeRule = type.getDisplayRule();
                // The type's own rule object is initialised in place before it is wrapped.
                typeRule.initDefaultRules();
                typeRules.put(typeName, new MPDisplayRule(typeRule, new WeakReference<>(mainRule)));

            }
        }

        //region ---------------  MPLocation display rules ---------------
        if (!locations.isEmpty()) {
            // add rules for locations
            for (MPLocation loc : locations) {
                // Uses the location's own rule as the base when present; otherwise the base type
                // decides between a hidden rule and an empty one. The locations list must be
                // non-null, since isEmpty is called on it.
                MPImmutableDisplayRule locationRule = (MPImmutableDisplayRule) loc.getProperty("displayRule");
                if (locationRule == null) {
                    switch (loc.getBaseType()) {
                        case VENUE:
                        case BUILDING:
                        case FLOOR:
                            locationRule = new MPImmutableDisplayRule.Builder()
                                    .setVisible(false)
                                    .build();
                            break;

                        default:
                            locationRule = new MPImmutableDisplayRule();
                            break;
                    }
                }
                locationRule.initDefaultRules();

                // 1st Fallback: match location type to id in typeRules store
                if (loc.getType() != null && !loc.getType().isEmpty()) {
                    MPDisplayRule typeRule = typeRules.get(loc.getType().toLowerCase(Locale.ROOT));
                    // Example: a location of type "Office" with no rule of its own gets an empty
                    // rule whose parent is typeRules["office"], or the main rule if that type was
                    // not loaded.
                    if (typeRule != null)
                        locationRules.put(loc.getLocationId().toLowerCase(Locale.ROOT), new MPDisplayRule(locationRule, loc.getLocationId().toLowerCase(Locale.ROOT), new WeakReference<>(typeRule)));
                    else
                        // 2nd Fallback: use the main rule as parent
                        locationRules.put(loc.getLocationId().toLowerCase(Locale.ROOT), new MPDisplayRule(locationRule, loc.getLocationId().toLowerCase(Locale.ROOT), new WeakReference<>(mainRule)));

                    // Skips the untyped fallback below, so each location is stored only once.
                    continue;
                }
                // 2nd Fallback for locations that don't have a 'type' reference
                locationRules.put(loc.getLocationId().toLowerCase(Locale.ROOT), new MPDisplayRule(locationRule, loc.getLocationId().toLowerCase(Locale.ROOT), new WeakReference<>(mainRule)));
            }
        }
        //endregion

        //region ---------------  Initialize all remaining solution module display rules ---------------
        // Building Solution building outline rule
        solutionRules.put(MPSolutionDisplayRule.BUILDING_OUTLINE.name(), new MPDisplayRule(solution.getConfig().getBuildingOutlineDisplayRule(), new WeakReference<>(mainRule)));
        // Floorplan
        addFloorplanRule(new WeakReference<>(mainRule));
        // Position indicator
        addPositionIndicatorRule(new WeakReference<>(mainRule), true);

        // Solution rules
        // Highlight
        if (solution.getConfig().getHighlightDisplayRule() != null) {
            // A configured highlight rule is given an empty parent reference, so it inherits
            // nothing; the built-in highlight rule gets the same treatment.
            solutionRules.put(MPSolutionDisplayRule.HIGHLIGHT.name(), new MPDisplayRule(solution.getConfig().getHighlightDisplayRule(), new WeakReference<>(null)));
        } else
            addHighlightRule(new WeakReference<>(null));

        // Selection
        if (solution.getConfig().getSelectionDisplayRule() != null) {
            // Like the highlight rule, the selection rule has no parent, whereas
            // SELECTION_HIGHLIGHT below falls back to the main rule.
            solutionRules.put(MPSolutionDisplayRule.SELECTION.name(), new MPDisplayRule(solution.getConfig().getSelectionDisplayRule(), new WeakReference<>(null)));

        } else {
            addSelectionRule(new WeakReference<>(null));
        }

        // Selection + Highlight
        addSelectionHighlightRule(new WeakReference<>(mainRule));
        //endregion


        if (onResultReadyListener != null)
            onResultReadyListener.onResultReady(null);
    }

    /**
     * Stored under the literal "FLOORPLAN" rather than an enum name. findRule still reaches it
     * because it upper-cases the id.
     */
    public void addFloorplanRule(WeakReference<MPDisplayRule> parentRef) {
        PolygonStyle polygonStyle = new PolygonStyle.Builder().setZoomFrom(15f).setZoomTo(999f).setVisible(true).setStrokeColor("#6B7280").setStrokeOpacity(1f).setStrokeWidth(1f).setFillColor("#FFFFFF").setFillOpacity(1f).build();

        MPImmutableDisplayRule displayRule = new MPImmutableDisplayRule.Builder("FLOORPLAN")
                .setPolygonDisplayRule(polygonStyle).build();

        solutionRules.put("FLOORPLAN", new MPDisplayRule(displayRule, parentRef));
    }

    /**
     * initialVisibility controls both the rule and its polygon; load passes true.
     */
    public void addPositionIndicatorRule(WeakReference<MPDisplayRule> parentRef, boolean initialVisibility) {
        PolygonStyle polygonStyle = new PolygonStyle.Builder().setFillColor("#99A6FF").setStrokeColor("#99A6FF").setFillOpacity(0.25f).setStrokeOpacity(0.5f).setVisible(initialVisibility).build();

        MPSolutionDisplayRule solutionDisplayRule = MPSolutionDisplayRule.POSITION_INDICATOR;
        MPImmutableDisplayRule displayRule = new MPImmutableDisplayRule.Builder(solutionDisplayRule.name())
                .setVisible(initialVisibility)
                .setImageSize(BadgePositionPresets.LocationIconStyle.size)
                .setPolygonDisplayRule(polygonStyle)
                .build();

        MPDisplayRule positionRule = new MPDisplayRule(displayRule, parentRef);
        // Sets the icon on the wrapper after construction, using a resource id from
        // BadgePositionPresets with 0 as the second argument.
        positionRule.setIcon(BadgePositionPresets.LocationIconStyle.iconResId, 0);
        solutionRules.put(solutionDisplayRule.name(), positionRule);
    }
}
