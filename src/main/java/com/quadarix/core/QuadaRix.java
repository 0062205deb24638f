package com.quadarix.core;

import android.content.Context;

import com.quadarix.core.models.MPIMarker;
import com.quadarix.core.models.MPMapStyle;

import java.util.List;

/**
 * Static facade: every accessor forwards to the single QuadaRixInternal returned by
 * getInternal(), which creates it on first use.
 */
public final class QuadaRix {
    static final String appTag = "QuadaRix";

    /**
     * volatile so that the double-checked read in getInternal() sees a fully constructed instance
     * published by another thread.
     */
    static volatile QuadaRixInternal instance = null;

    /**
     * Checks if QuadaRix has been initialized.
     *
     * @return true if QuadaRix has been initialized. false otherwise
     */
    public static boolean isSdkInitialized() {
        // Like every accessor here, this creates an instance if none exists, for example after
        // destroy(). It then reports on that fresh instance instead of failing.
        return getInternal().iIsInitialized();
    }

    /**
     * Gets the MPAppConfig
     *
     * @return the instance of MPAppConfig
     */
    public static MPAppConfig getAppConfig() {
        // MPVenueCollection.getDefaultVenue() reads its venue settings from this config and treats
        // a null result as "no default configured".
        return getInternal().getAppConfig();
    }

    /**
     * Get the Internal singleton, creating it if needed.
     *
     * @return the Internal singleton.
     */
    public static QuadaRixInternal getInternal() {
        // Reading the volatile field once into a local keeps the checked reference and the
        // returned reference the same. It also skips the lock once an instance exists.
        QuadaRixInternal result = instance;
        if (result == null) {
            synchronized (QuadaRix.class) {
                // Read again under the lock, because another thread may have created the instance
                // between the first check and acquiring the lock.
                result = instance;
                if (result == null) {
                    result = new QuadaRixInternal();
                    // Published only after construction completes; together with volatile, this
                    // keeps other threads from seeing a partly built object.
                    instance = result;
                }
            }
        }
        return result;
    }

    /**
     * Destroys the Internal instance.
     */
    public static void destroy() {
        // Uses the same lock as creation, so it cannot interleave with getInternal()'s locked
        // path. The field is cleared only after result.destroy() returns, so getInternal() called
        // during that teardown still gets the instance being destroyed. Does nothing when no
        // instance exists.
        synchronized (QuadaRix.class) {
            QuadaRixInternal result = instance;
            if (result != null) {
                result.destroy();
                instance = null;
            }
        }
    }

    /**
     * Checks if QuadaRix SDK is initialized and running.
     *
     * @return true if QuadaRix has been initialized, false otherwise
     */
    public static boolean isInitialized() {
        // Delegates to isInitialized(), a different method from the iIsInitialized() used by
        // isSdkInitialized().
        return getInternal().isInitialized();
    }

    /**
     * Check if QuadaRix is currently running in online mode.
     *
     * @return true if QuadaRix is currently running in online mode; otherwise, false
     */
    public static boolean isOnline() {
        return getInternal().isOnline();
    }

    /**
     * Check if content is being synchronized from QuadaRix upstream.
     *
     * @return true if QuadaRix is currently synchronizing content from upstream; otherwise, false.
     */
    public static boolean isSynchronizingContent() {
        return getInternal().isSynchronizingContent();
    }

    /**
     * Check if the gateway is being resolved from a sync.
     *
     * @return true if the gateway is currently being resolved from a sync; otherwise, false.
     */
    public static boolean isResolvingGatewayFromSync() {
        return getInternal().isResolvingGatewayFromSync();
    }

    /**
     * Checks if all relevant resources have been downloaded.
     *
     * @return true if all resources have been downloaded, false otherwise
     */
    public static boolean checkOfflineDataAvailability() {
        return getInternal().checkOfflineDataAvailability();
    }

    /**
     * Get the application context used by QuadaRix.
     *
     * @return the application context used by QuadaRix.
     */
    public static Context getApplicationContext2() {
        return getInternal().getApplicationContext();
    }

    /**
     * Resolve a MPDisplayRule based on the given display rule ID.
     *
     * @param displayRuleId the ID of the display rule to try resolve.
     * @return the MPDisplayRule with the given Id.
     */
    public static MPDisplayRule getDisplayRule(String displayRuleId) {
        return getInternal().getDisplayRule(displayRuleId);
    }

    /**
     * Creates a display rule based on the data specified by the MPSolutionDisplayRule.
     *
     * @param displayRule the MPSolutionDisplayRule to use.
     * @return the resulting MPDisplayRule.
     */
    public static MPDisplayRule getDisplayRule(MPSolutionDisplayRule displayRule) {
        return getInternal().getDisplayRule(displayRule);
    }

    /**
     * Get the MPDisplayRule used for rendering geometries on the map.
     *
     * @return the main MPDisplayRule
     */
    public static MPDisplayRule getMainDisplayRule() {
        return getInternal().getMainDisplayRule();
    }

    /**
     * Get the default MPDisplayRule used for Locations without a specific MPDisplayRule.
     *
     * @return the default MPDisplayRule.
     */
    public static MPDisplayRule getDefaultDisplayRule() {
        return getInternal().getDefaultDisplayRule();
    }

    // region LOCATION SOURCES
    /**
     * Add one or more MPLocationSource to the service handled by QuadaRix.
     *
     * @param locationSources a List of one or more MPLocationSource
     * @see QuadaRix#setLocationSources(List, OnResultReadyListener)
     * @see QuadaRix#removeLocationSources(List, OnResultReadyListener)
     */
    public static void addLocationSources(List<MPLocationSource> locationSources, OnResultReadyListener listener) {
        getInternal().addLocationSources(locationSources, listener);
    }

    /**
     * Remove one or more MPLocationSources from the service handled by QuadaRix.
     *
     * @param locationSources a List of one or more MPLocationSource
     * @see QuadaRix#setLocationSources(List, OnResultReadyListener)
     * @see QuadaRix#addLocationSources(List, OnResultReadyListener)
     */
    public static void removeLocationSources(List<MPLocationSource> locationSources, OnResultReadyListener listener) {
        getInternal().removeLocationSources(locationSources, listener);
    }

    /**
     * Set the MPLocationSources of the service handled by QuadaRix.
     *
     * @param locationSources a list of MPLocationSource to set.
     * @param listener        an OnResultReadyListener for the result of the operation.
     */
    public static void setLocationSources(List<MPLocationSource> locationSources, OnResultReadyListener listener) {
        getInternal().setLocationSources(locationSources, listener);
    }

    /**
     * @return a list of the venue MPLocationSources used by QuadaRix.
     */
    public static List<MPLocationSource> getQuadaRixVenueLocationSources() {
        return getInternal().getQuadaRixVenueLocationSources();
    }

    /**
     * Adds a listener for LocationSource state changes.
     *
     * @param listener is the MPLocationSourceOnStatusChangedListener to add as listener.
     * @see #removeLocationSourceOnStatusChangedListener(MPLocationSourceOnStatusChangedListener)
     */
    public static void addLocationSourceOnStatusChangedListener(MPLocationSourceOnStatusChangedListener listener) {
        getInternal().addLocationSourceOnStatusChangedListener(listener);
    }

    /**
     * Removes a listener for LocationSource state changes.
     *
     * @param listener is the MPLocationSourceOnStatusChangedListener to remove.
     * @see #addLocationSourceOnStatusChangedListener(MPLocationSourceOnStatusChangedListener)
     */
    public static void removeLocationSourceOnStatusChangedListener(MPLocationSourceOnStatusChangedListener listener) {
        getInternal().removeLocationSourceOnStatusChangedListener(listener);
    }

    /**
     * Gets the MPLocationSource which QuadaRix uses to handle locations.
     *
     * @return returns the MPLocationSource used by QuadaRix
     */
    public static MPLocationSource getQuadaRixLocationSource() {
        return getInternal().getQuadaRixLocationSource();
    }
    // endregion

    /**
     * Get the current MPPositionProvider, for external positioning.
     *
     * @return the MPPositionProvider, if specified.
     */
    public static MPPositionProvider getPositionProvider() {
        return getInternal().getPositionProvider();
    }

    /**
     * Set the MPPositionProvider, for external positioning.
     *
     * @param provider the MPPositionProvider to use.
     */
    public static void setPositionProvider(MPPositionProvider provider) {
        getInternal().setPositionProvider(provider);
    }

    /**
     * Get the current auth token used by QuadaRix.
     *
     * @return the auth token used by QuadaRix.
     */
    public static String getAuthToken() {
        return getInternal().getAuthToken();
    }

    /**
     * Get the current API key used by QuadaRix.
     *
     * @return the API key used by QuadaRix.
     */
    public static String getAPIKey() {
        return getInternal().getAPIKey();
    }

    /**
     * Get the current MPSolution
     *
     * @return the MPSolution used by QuadaRix.
     */
    public static MPSolution getSolution() {
        return getInternal().getSolution();
    }

    @Deprecated(since = "4.1.0")
    public static MPSolutionInfo getSolutionInfo() {

        // Returns null when Preconditions reports no initialization or when there is no solution,
        // instead of failing.
        if (!Preconditions.isInitialized()) {
            return null;
        }

        MPSolution solution = getInternal().getSolution();
        return solution != null ? solution.getSolutionInfo() : null;
    }

    /**
     * Get the MPBuildingCollection.
     *
     * @return the MPBuildingCollection.
     */
    public static MPBuildingCollection getBuildings() {
        return getInternal().getBuildings();
    }

    /**
     * Get the venues recognized by QuadaRix.
     *
     * @return the MPVenueCollection of venues available.
     */
    public static MPVenueCollection getVenues() {
        return getInternal().getVenues();
    }

    /**
     * Get the currently set language used by QuadaRix.
     *
     * @return the language used by QuadaRix.
     */
    public static String getLanguage() {
        return getInternal().getLanguage();
    }

    /**
     * Set the language used by QuadaRix.
     *
     * @return true if the provided language is available, false otherwise.
     */
    public static boolean setLanguage(String language) {
        return getInternal().setLanguage(language);
    }

    /**
     * Checks if the API key provided is a valid QuadaRix key.
     *
     * @return true if valid key, false if key is invalid.
     */
    public static boolean isAPIKeyValid() {
        return getInternal().isAPIKeyValid();
    }

    /**
     * Check if the QuadaRix object is ready to be used.
     *
     * @return true if QuadaRix is ready to be used; otherwise, false
     */
    public static boolean isReady() {
        return getInternal().isReady();
    }

    /**
     * Checks if initialization has failed.
     *
     * @return true if initialization has failed.
     */
    public static boolean hasInitializationFailed() {
        return getInternal().hasInitializationFailed();
    }

    /**
     * Checks if data sync has ever been called.
     *
     * @return indicates if synchronizeContent has ever been called
     */
    public static boolean hasSynchronizeContentBeenCalled() {
        return getInternal().hasSynchronizeContentBeenCalled();
    }

    /**
     * Force QuadaRix SDK into offline mode.
     *
     * @param offlineMode indicates whether the SDK should be forced into offline mode.
     */
    public static void setOfflineMode(boolean offlineMode) {
        getInternal().setOfflineMode(offlineMode);
    }

    /**
     * Checks whether the SDK has been forced to offline mode.<br>
     * See {@link QuadaRix#setOfflineMode(boolean)}.
     *
     * @return true if the SDK has been forced to offline mode; otherwise false
     */
    public static boolean isOfflineMode() {
        return getInternal().isOfflineMode();
    }

    /**
     * Allows for disabling the default QuadaRix event logging.
     *
     * @param disable indicates whether event logging should be disabled
     */
    public static void disableEventLogging(boolean disable) {
        getInternal().disableEventLogging(disable);
    }

    /**
     * Set the MPNetworkOptions used by the QuadaRix Android SDK.
     *
     * @param networkOptions the MPNetworkOptions to use
     */
    public static void setNetworkOptions(MPNetworkOptions networkOptions) {
        // Applies to the current instance only; a later load() discards that instance.
        getInternal().setNetworkOptions(networkOptions);
    }

    /**
     * Set the auth token to use.
     *
     * @param authToken the authToken to be used by QuadaRix.
     */
    public static void setAuthToken(String authToken) {
        getInternal().setAuthToken(authToken);
    }

    /**
     * Get the User Roles available.
     *
     * @return the available MPUserRole(s).
     */
    public static MPUserRoleCollection getUserRoles() {
        return getInternal().getUserRoles();
    }

    /**
     * Apply provided user roles to the internal set of roles used for fetching data.
     *
     * @param userRoles the list of MPUserRole instances to be set
     */
    public static void applyUserRoles(List<MPUserRole> userRoles) {
        getInternal().applyUserRoles(userRoles);
    }

    /**
     * Get the currently applied user roles.
     *
     * @return the MPUserRoles used.
     */
    public static List<MPUserRole> getAppliedUserRoles() {
        return getInternal().getAppliedUserRoles();
    }

    /**
     * Initialize QuadaRix with localized content
     *
     * @param context  the context used by QuadaRix
     * @param language the language to use
     * @param listener an OnQuadaRixReadyListener notifying listener that an important UI state has changed
     */
    public static void load(Context context, String language, OnQuadaRixReadyListener listener) {
        // Any existing instance is torn down first, so each load starts on a new
        // QuadaRixInternal. Listeners, providers, options and roles passed through this class
        // before load() went to the discarded instance.
        QuadaRix.destroy();
        QuadaRixInternal quadaRixInternal = getInternal();
        quadaRixInternal.load(context, language, listener);
    }

    /**
     * Initialize QuadaRix with localized content
     *
     * @param context      the context used by QuadaRix
     * @param language     the language to use
     * @param venuesToLoad the venues to load, using their string identifiers
     * @param listener     an OnQuadaRixReadyListener notifying listener that an important UI state has changed
     */
    public static void load(Context context, String language, List<String> venuesToLoad, OnQuadaRixReadyListener listener) {
        // Same teardown as the other load(); the venue identifiers are handed to the new instance.
        QuadaRix.destroy();
        QuadaRixInternal quadaRixInternal = getInternal();
        quadaRixInternal.load(context, language, venuesToLoad, listener);
    }

    public static void setInternalReadyListener(OnQuadaRixReadyListener internalReadyListener) {
        // Registers on the current instance only. A later load() discards it, so this must be
        // called after load().
        QuadaRix.getInternal().setInternalOnQuadaRixReadyListener(internalReadyListener);
    }

    /**
     * Gets the list of available languages which has been defined for the corresponding solution.
     *
     * @return a list of available languages
     */
    public static List<String> getAvailableLanguages() {
        return getInternal().getAvailableLanguages();
    }

    /**
     * Get the language set by the application configuration.
     *
     * @return the default language, of the currently specified application configuration
     */
    public static String getDefaultLanguage() {
        return getInternal().getDefaultLanguage();
    }

    /**
     * Resolve a MPLocation given a specified MPIMarker.
     *
     * @param marker the MPIMarker to resolve from.
     * @return the MPLocation associated with the given MPIMarker, or null if the marker is null.
     */
    public static MPLocation getLocationByMarker(MPIMarker marker) {
        // A null marker yields null. Otherwise the marker's ID is looked up as a location ID.
        if (marker != null) {
            return getLocationById(marker.getId());
        }

        return null;
    }

    /**
     * Get all Locations associated with the corresponding solution.
     *
     * @return the list of available Locations.
     */
    public static List<MPLocation> getLocations() {
        return getInternal().getLocations();
    }

    /**
     * Get a location by Id.
     *
     * @param locationId the Location identifier uniquely defining the location
     * @return The location matching the ID, otherwise null.
     */
    public static MPLocation getLocationById(String locationId) {
        return getInternal().getLocationById(locationId);
    }

    /**
     * Get a list of locations resolved from the given external IDs
     *
     * @param externalIds the list with the IDs of the locations to resolve
     * @return a list of locations matching the given externalIDs
     */
    public static List<MPLocation> getLocationsByExternalIds(List<String> externalIds) {
        return getInternal().getLocationsByExternalIds(externalIds);
    }

    /**
     * Get locations asynchronously.
     *
     * @param mpQuery  The MPQuery object, specifying the query to use on Locations.
     * @param mpFilter The MPFilter object, specifying how to filter Locations.
     * @param listener Listener.
     */
    public static void getLocationsAsync(MPQuery mpQuery, MPFilter mpFilter, OnLocationsReadyListener listener) {
        getInternal().getLocationsAsync(mpQuery, mpFilter, listener);
    }

    /**
     * Get all MPMapStyle(s) recognized by the corresponding solution.
     *
     * @return a list of available MPMapStyle(s).
     */
    public static List<MPMapStyle> getMapStyles() {
        return getInternal().getMapStyles();
    }

    /**
     * Get all Categories recognized by this QuadaRix.
     *
     * @return available MPCategoryCollection.
     */
    public static MPCategoryCollection getCategories() {
        return getInternal().getCategories();
    }

    /**
     * Get the data set currently used by QuadaRix.
     *
     * @return the MPDataSet currently used.
     */
    public static MPDataSet getDataSet() {
        return getInternal().getDataSet();
    }

    /**
     * Add a listener for QuadaRix state changes.
     *
     * @param listener Listener.
     */
    public static void addOnQuadaRixReadyListener(OnQuadaRixReadyListener listener) {
        // Registered on the current instance; destroy() and load() discard it together with that
        // instance.
        getInternal().addOnQuadaRixReadyListener(listener);
    }

    /**
     * Remove an OnQuadaRixReadyListener.
     *
     * @param listener the listener to remove
     */
    public static void removeOnQuadaRixReadyListener(OnQuadaRixReadyListener listener) {
        getInternal().removeOnQuadaRixReadyListener(listener);
    }

    /**
     * Observe venue data state changes.
     *
     * @param listener Listener.
     * @see #removeOnVenueStatusChangedListener(MPVenueStatusListener)
     */
    public static void addOnVenueStatusChangedListener(MPVenueStatusListener listener) {
        getInternal().addOnVenueStatusChangedListener(listener);
    }

    /**
     * Remove a MPVenueStatusListener used for observing venue data state changes.
     *
     * @see #addOnVenueStatusChangedListener(MPVenueStatusListener)
     */
    public static void removeOnVenueStatusChangedListener(MPVenueStatusListener listener) {
        getInternal().removeOnVenueStatusChangedListener(listener);
    }

    /**
     * Get the MPNetworkOptions, used for fetching content from upstream.
     *
     * @return the MPNetworkOptions used for fetching content from upstream.
     */
    public static MPNetworkOptions getNetworkOptions() {
        return getInternal().getNetworkOptions();
    }

    /**
     * Get a list of venues currently being synced.
     *
     * @return List
     * @see #addVenuesToSync(List)
     * @see #removeVenuesToSync(List)
     * @see #synchronizeContent(OnSyncDataReadyListener)
     */
    public static List<String> getSyncedVenues() {
        return getInternal().getSyncedVenues();
    }

    /**
     * Add one or more venues by id (key) to be synced.
     *
     * @param venues venues to be synced
     * @see #getSyncedVenues()
     * @see #removeVenuesToSync(List)
     * @see #synchronizeContent(OnSyncDataReadyListener)
     */
    public static void addVenuesToSync(List<String> venues) {
        getInternal().addVenuesToSync(venues);
    }

    /**
     * Remove one or more venues by id (key) from "venues to sync" list.
     *
     * @param venues venues to be removed
     * @see #getSyncedVenues()
     * @see #addVenuesToSync(List)
     * @see #synchronizeContent(OnSyncDataReadyListener)
     */
    public static void removeVenuesToSync(List<String> venues) {
        // Forwards to removeVenuesFromSync(); the public name differs from the internal one.
        getInternal().removeVenuesFromSync(venues);
    }

    /**
     * Synchronize data for all venues listed in "venues to sync" list.
     *
     * @param listener OnSyncDataReadyListener for observing completeness of data sync.
     * @return Whether data sync was successfully initiated or not
     * @see #getSyncedVenues()
     * @see #addVenuesToSync(List)
     * @see #removeVenuesToSync(List)
     */
    public static boolean synchronizeContent(OnSyncDataReadyListener listener) {
        return getInternal().synchronizeContent(listener);
    }

    /**
     * Get the authentication details for the given provider.
     *
     * @param provider
     * @param listener
     */
    public static void getAuthenticationDetails(String provider, OnAuthDetailsReadyListener listener) {
        getInternal().getAuthenticationDetails(provider, listener);
    }

    /**
     * Resolve the MPDisplayRule for the specified MPLocation.
     *
     * @param location the MPLocation to resolve a display rule for.
     * @return the MPDisplayRule for the specified MPLocation.
     */
    public static MPDisplayRule getDisplayRule(MPLocation location) {
        return getInternal().getDisplayRule(location);
    }

    /**
     * Specifies a MPDisplayRule for the specified MPLocation.
     *
     * @param location    the MPLocation to associate the specified MPDisplayRule with.
     * @param displayRule the display rule to associate with the specified MPLocation.
     * @return true if a MPDisplayRule was successfully added.
     * @see QuadaRix#removeDisplayRuleForLocation(MPLocation)
     */
    public static boolean addDisplayRuleForLocation(MPLocation location, MPDisplayRule displayRule) {
        return getInternal().addDisplayRuleForLocation(location, displayRule);
    }

    /**
     * Remove a MPDisplayRule added by passing a MPLocation reference to the
     * {@link QuadaRix#addDisplayRuleForLocation(MPLocation, MPDisplayRule)} method.
     *
     * @param location the MPLocation, for which the MPDisplayRule should be removed.
     * @return true if a MPDisplayRule was successfully removed.
     */
    public static boolean removeDisplayRuleForLocation(MPLocation location) {
        return getInternal().removeDisplayRuleForLocation(location);
    }

    /**
     * Resolve the key of the data currently in use.
     *
     * @return the current data key
     */
    public static String resolveCurrentDataKey() {
        return getInternal().resolveCurrentDataKey();
    }

    /**
     * Put in a queue a reverse geocode task to be performed asynchronously.
     *
     * @param point    the MPPoint, for which the closest address (Location) should be resolved.
     * @param callback the callback, receiving event about the result of the reverse geocoding.
     */
    public static void reverseGeoCode(MPPoint point, OnGeoCodeResultReadyListener callback) {
        getInternal().reverseGeoCode(point, callback);
    }

    /**
     * Get the MPImageProviderInterface used to get images (i.e., icons, model textures).
     *
     * @return an MPImageProviderInterface
     */
    public static MPImageProviderInterface getImageProvider() {
        return getInternal().getImageProvider();
    }

    /**
     * Interface used to signal that an important state, related to the user's Auth/APIKey credentials, has changed.
     */
    @Deprecated(since = "4.2.5")
    public interface OnAPIKeyErrorListener {

        void onAPIKeyError();
    }
}
