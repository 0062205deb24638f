/*
 * Keeps live-data topic subscriptions in step with what the map shows, and turns received updates
 * into marker badges and listener calls. A domain counts as subscribed once subscribe gives it an
 * empty topic list and a listener. Each idle camera event posts refreshVisibleLiveData, which
 * records the visible buildings and floor, badges the visible locations and calls
 * updateSubscriptions; that method diffs freshly built criteria against each topic list in
 * syncTopics. Nothing is synced until active is true, which is set once an ActiveLiveDataModel
 * arrives, either at construction or after a network becomes available. Incoming updates reach the
 * domain's listener through onLiveUpdate, and locations the map is about to draw get badges in
 * onLocationsUpdated.
 */
package com.quadarix.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;

import androidx.annotation.NonNull;

import com.quadarix.core.errors.MIError;
import com.quadarix.core.models.MPCameraEvent;
import com.quadarix.core.models.MPLatLngBounds;
import com.quadarix.core.models.MPVisibleRegion;
import com.quadarix.livedata.ActiveLiveDataModel;
import com.quadarix.livedata.AvailabilityProperty;
import com.quadarix.livedata.LiveDataManager;
import com.quadarix.livedata.LiveTopicCriteria;
import com.quadarix.livedata.LiveUpdate;
import com.quadarix.livedata.MPLiveTopic;
import com.quadarix.livedata.OccupancyProperty;
import com.quadarix.log.enums.Event;
import com.quadarix.log.enums.LogDomain;
import com.quadarix.log.model.LogEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The LiveDataController handles all interactions with the LiveData subsystem
 */
class LiveDataController {

    /**
     * Registered only when the controller is built while offline. On the first available network
     * it fetches the active live-data model, then unregisters itself.
     */
    class NetworkAvailabilityCallback extends ConnectivityManager.NetworkCallback {
        /**
         * Outer instance passed in explicitly; handleLiveDataModel uses it to reach the manager,
         * the registered callback and the model setters.
         */
        final LiveDataController liveDataController;

        public NetworkAvailabilityCallback(LiveDataController callingInstance) {
            liveDataController = callingInstance;
        }
        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            // The model is fetched here rather than in the constructor because there was no
            // connection when the controller was created.
            liveDataController.getLiveDataManager().getActiveLiveData(data -> handleLiveDataModel(data));
        }

        /**
         * Unregisters first so later network changes do not trigger another fetch, then stores the
         * model and turns syncing on.
         */
        void handleLiveDataModel(ActiveLiveDataModel data) {
            // Without an application context the callback cannot be unregistered, but the model is
            // still stored and the controller still activated.
            if (QuadaRix.getApplicationContext2() != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager)QuadaRix.getApplicationContext2().
                        getSystemService(Context.CONNECTIVITY_SERVICE);
                // liveDataController.networkCallback is the very object the constructor
                // registered, so this removes this callback.
                connectivityManager.unregisterNetworkCallback(liveDataController.networkCallback);
            }
            liveDataController.setLiveDataModel(data);
            liveDataController.setActive(true);
        }


    }

    static final String LOG_TAG = "m0";

    /**
     * Used only for the numeric badges drawn when a location has both occupancy and availability
     * updates; single-domain badges pass null as their color.
     */
    private static final int BADGE_COLOR = Color.parseColor("#ad5f00");

    /**
     * Static, so it is shared by every instance and can be read by the static
     * buildLocationCriteria. It stays unset until a dataset is present, either at construction or
     * when the ready listener fires.
     */
    private static String dataSetId;

    private final MapCallbacks mapCallbacks;
    private final StateCallbacks stateCallbacks;
    private final ListenerCallbacks listenerCallbacks;

    /**
     * A null list means the domain is not subscribed, and a non-null list (even an empty one)
     * means it is. updateSubscriptions, isAllDomainsSubscribed, collectAllTopics and
     * unsubscribeDomain all rely on this.
     */
    private List availabilityTopics = null;
    private List occupancyTopics = null;
    private List positionTopics = null;
    private List temperatureTopics = null;
    private List countTopics = null;
    private List co2Topics = null;
    private List humidityTopics = null;
    /**
     * Combined topics used once every domain in the model is subscribed. It is filled from the
     * per-domain lists by collectAllTopics and dropped by unsubscribeDomain.
     */
    private List allTopics = null;
    /**
     * Each domain's listener receives live updates for that domain. A non-null listener also stops
     * attachBadge from drawing a badge for that domain.
     */
    private OnLiveLocationUpdateListener availabilityListener = null;
    private OnLiveLocationUpdateListener occupancyListener = null;
    private OnLiveLocationUpdateListener positionListener = null;
    private OnLiveLocationUpdateListener temperatureListener = null;
    private OnLiveLocationUpdateListener countListener = null;
    private OnLiveLocationUpdateListener co2Listener = null;
    private OnLiveLocationUpdateListener humidityListener = null;

    /**
     * Floor index and buildings recorded by the last refreshVisibleLiveData pass. Criteria
     * building reads them later, so they must be set before updateSubscriptions runs.
     */
    private int floorIndex;
    private List<MPBuilding> buildings = new ArrayList<>();

    /**
     * Source of the domain types used to decide which topic lists are synced, and whether all of
     * them are subscribed.
     */
    private ActiveLiveDataModel liveDataModel = null;
    /**
     * Gates refreshVisibleLiveData. It becomes true only when a model is received, either directly
     * or through the network callback.
     */
    private boolean active = false;
    /**
     * Created before any registration, so the same instance can later be passed to
     * unregisterNetworkCallback.
     */
    ConnectivityManager.NetworkCallback networkCallback = null;


    private final LiveDataManager liveDataManager;


    public LiveDataController(@NonNull StateCallbacks stateCallbacks, @NonNull MapCallbacks mapCallbacks, @NonNull ListenerCallbacks listenerCallbacks) {

        networkCallback = new NetworkAvailabilityCallback(this);

        this.liveDataManager = LiveDataManager.getInstance();

        // The dataset may still be null here, so the id is read once now and again through the
        // ready listener.
        if (QuadaRix.getDataSet() != null) {
            dataSetId = QuadaRix.getDataSet().getId();
        }

        // The dataset might not be ready yet, so refresh its id once QuadaRix is ready
        QuadaRix.addOnQuadaRixReadyListener(error -> onDataSetError(error));

        // The callbacks must be assigned before registerListeners and before any refresh reads
        // them.
        this.stateCallbacks = stateCallbacks;
        this.listenerCallbacks = listenerCallbacks;
        this.mapCallbacks = mapCallbacks;
        // Online: request the model immediately. Offline: wait for a Wi-Fi or cellular network
        // through the callback. With no application context, neither path runs and the controller
        // stays inactive.
        if (QuadaRix.isOnline()) {
            liveDataManager.getActiveLiveData(activeLiveDataModel -> onLiveDataModelReceived(activeLiveDataModel));
        } else {
            if (QuadaRix.getApplicationContext2() != null) {
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) QuadaRix.getApplicationContext2().getSystemService(Context.CONNECTIVITY_SERVICE);
                // A request with both transport types, so the callback can fire for either kind of
                // network.
                NetworkRequest networkRequest = (new NetworkRequest.Builder()).
                        addTransportType(NetworkCapabilities.TRANSPORT_WIFI).
                        addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).
                        build();

                connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
            }
        }

        // Hooks up camera events, live updates and location redraws. This happens whether or not a
        // model has arrived, because activity is checked later, at refresh time.
        registerListeners();
    }

    public void setLiveDataModel(ActiveLiveDataModel liveDataModel) {
        this.liveDataModel = liveDataModel;
    }

    public LiveDataManager getLiveDataManager() {
        return liveDataManager;
    }

    /**
     * Treated as an idle camera event, which posts a refresh of visible live data.
     */
    public void onMapIdle() {
        onCameraEvent(MPCameraEvent.IDLE);
    }

    /**
     * The error is not read. This only re-reads the dataset id once QuadaRix reports ready.
     */
    public static void onDataSetError(MIError ignored) {
        refreshDataSetId(ignored);
    }

    /**
     * Each create method replaces the domain's list with a new empty one. A non-null list is what
     * marks the domain subscribed, and the next sync fills it.
     */
    private void createAvailabilityTopics() {
        availabilityTopics = new ArrayList<MPLiveTopic>();
    }

    private void createCo2Topics() {
        co2Topics = new ArrayList<MPLiveTopic>();
    }


    private void createHumidityTopics() {
        humidityTopics = new ArrayList<MPLiveTopic>();
    }


    private void createCountTopics() {
        countTopics = new ArrayList<MPLiveTopic>();
    }


    private void createOccupancyTopics() {
        occupancyTopics = new ArrayList<MPLiveTopic>();
    }
    private void createPositionTopics() {
        positionTopics = new ArrayList<MPLiveTopic>();
    }


    private void createTemperatureTopics() {
        temperatureTopics = new ArrayList<MPLiveTopic>();
    }


    /**
     * Unsubscribes every held topic but clears the lists instead of nulling them. The domains
     * therefore stay subscribed, with the same listeners, and the next refresh subscribes the
     * needed topics again.
     */
    public void unsubscribeAll() {
        if (availabilityTopics != null) {
            for (MPLiveTopic topic : ((List<MPLiveTopic>) availabilityTopics)) {
                liveDataManager.unsubscribeTopic(topic);
            }
            availabilityTopics.clear();
        }
        if (occupancyTopics != null) {
            for (MPLiveTopic topic : ((List<MPLiveTopic>) occupancyTopics)) {
                liveDataManager.unsubscribeTopic(topic);
            }
            occupancyTopics.clear();
        }
        if (positionTopics != null) {
            for (MPLiveTopic topic : ((List<MPLiveTopic>) positionTopics)) {
                liveDataManager.unsubscribeTopic(topic);
            }
            positionTopics.clear();
        }
        if (temperatureTopics != null) {
            for (MPLiveTopic topic : ((List<MPLiveTopic>) temperatureTopics)) {
                liveDataManager.unsubscribeTopic(topic);
            }
            temperatureTopics.clear();
        }
        if (countTopics != null) {
            for (MPLiveTopic topic : ((List<MPLiveTopic>) countTopics)) {
                liveDataManager.unsubscribeTopic(topic);
            }
            countTopics.clear();
        }
        if (co2Topics != null) {
            for (MPLiveTopic topic : ((List<MPLiveTopic>) co2Topics)) {
                liveDataManager.unsubscribeTopic(topic);
            }
            co2Topics.clear();
        }
        if (humidityTopics != null) {
            for (MPLiveTopic topic : ((List<MPLiveTopic>) humidityTopics)) {
                liveDataManager.unsubscribeTopic(topic);
            }
            humidityTopics.clear();
        }
        // allTopics is cleared but kept non-null, so when every domain is still subscribed the
        // next sync reuses this empty list and fills it again.
        if (allTopics != null) {
            for (MPLiveTopic topic : ((List<MPLiveTopic>) allTopics)) {
                liveDataManager.unsubscribeTopic(topic);
            }
            allTopics.clear();
        }
    }


    /**
     * When no dataset is loaded, the previous id is kept unchanged.
     */
    private static void refreshDataSetId(MIError ignored) {
        if (QuadaRix.getDataSet() != null) {
            dataSetId = QuadaRix.getDataSet().getId();
        }
    }

    /**
     * Setting a list to null is what marks a domain as unsubscribed for updateSubscriptions,
     * isAllDomainsSubscribed and collectAllTopics. The listener is dropped too. Any combined
     * allTopics subscription is unsubscribed and reset, so the remaining domains sync on their own.
     */
    private void unsubscribeDomain(final String domainType) {
        if (allTopics != null) {
            for (MPLiveTopic topic : ((List<MPLiveTopic>) allTopics)) {
                liveDataManager.unsubscribeTopic(topic);
            }
            allTopics = null;
        }

        // For a domain type not listed here, only the combined allTopics subscription is reset.
        switch (domainType) {
            case "occupancy":
                if (occupancyTopics != null) {
                    for (MPLiveTopic topic : ((List<MPLiveTopic>) occupancyTopics)) {
                        liveDataManager.unsubscribeTopic(topic);
                    }
                    occupancyTopics = null;
                }
                occupancyListener = null;
                break;
            case "position":
                if (positionTopics != null) {
                    for (MPLiveTopic topic : ((List<MPLiveTopic>) positionTopics)) {
                        liveDataManager.unsubscribeTopic(topic);
                    }
                    positionTopics = null;
                }
                positionListener = null;
                break;
            case "co2":
                if (co2Topics != null) {
                    for (MPLiveTopic topic : ((List<MPLiveTopic>) co2Topics)) {
                        liveDataManager.unsubscribeTopic(topic);
                    }
                    co2Topics = null;
                }
                co2Listener = null;
                break;
            case "temperature":
                if (temperatureTopics != null) {
                    for (MPLiveTopic topic : ((List<MPLiveTopic>) temperatureTopics)) {
                        liveDataManager.unsubscribeTopic(topic);
                    }
                    temperatureTopics = null;
                }
                temperatureListener = null;
                break;
            case "humidity":
                if (humidityTopics != null) {
                    for (MPLiveTopic topic : ((List<MPLiveTopic>) humidityTopics)) {
                        liveDataManager.unsubscribeTopic(topic);
                    }
                    humidityTopics = null;
                }
                humidityListener = null;
                break;
            case "count":
                if (countTopics != null) {
                    for (MPLiveTopic topic : ((List<MPLiveTopic>) countTopics)) {
                        liveDataManager.unsubscribeTopic(topic);
                    }
                    countTopics = null;
                }
                countListener = null;
                break;
            case "availability":
                if (availabilityTopics != null) {
                    for (MPLiveTopic topic : ((List<MPLiveTopic>) availabilityTopics)) {
                        liveDataManager.unsubscribeTopic(topic);
                    }
                    availabilityTopics = null;
                }
                availabilityListener = null;
                break;
        };
    }



    /**
     * Runs on the thread MPThreadManager posts to. It does nothing when there is no map state, no
     * buildings, no visible bounds, or the controller is not yet active.
     */
    private void refreshVisibleLiveData() {
        MapStateManager state = stateCallbacks.getMapState();
        if(state != null) {
            MPLatLngBounds visibleArea = state.getFeatureState().getVisibleBounds();
            if (QuadaRix.getBuildings() != null && visibleArea != null) {
                if (active) {
                    // Recorded here because getCriteriaForVisibleBuildings and buildCriteria read
                    // these fields later, during the same pass.
                    this.buildings = QuadaRix.getBuildings().getBuildingsInBounds(visibleArea);
                    this.floorIndex = state.getFloorIndex();

                    // Copied so the loop and the sync work on a fixed list of the locations
                    // currently in view.
                    List<MPLocation> locations = new ArrayList<>(mapCallbacks.getLocationsInView());
                    for (MPLocation loc : locations) {
                        if (loc != null && loc.getMarkerBitmap() != null) {
                            // Only locations that already have a marker bitmap get a badge.
                            attachBadge(loc);
                        }
                    }
                    updateSubscriptions(locations);
                }
            }
        }
    }

    private void updateSubscriptions(List<MPLocation> locations) {
        // When every model domain has a list, one combined set of topics is synced, with criteria
        // that carry no domain type.
        if (isAllDomainsSubscribed()) {
            // Only unsubscribeDomain resets allTopics. It is built on the first all-domains pass
            // and reused after that.
            if (allTopics == null) {
                allTopics = collectAllTopics();
            }
            // With "any", buildCriteria and buildLocationCriteria leave out the domain type, so
            // one topic per building floor or location covers all domains.
            syncTopics("any", allTopics, locations);
        } else if (active) {
            // Each list is synced only if the model also lists its domain type. For example, if
            // availability is subscribed but the model lists only occupancy, availability topics
            // are left as they are.
            if (liveDataModel != null && liveDataModel.getDomainTypes() != null) {
                if (availabilityTopics != null && liveDataModel.getDomainTypes().contains("availability")) {
                    syncTopics("availability", availabilityTopics, locations);
                }
                if (occupancyTopics != null && liveDataModel.getDomainTypes().contains("occupancy")) {
                    syncTopics("occupancy", occupancyTopics, locations);
                }
                if (positionTopics != null && liveDataModel.getDomainTypes().contains("position")) {
                    syncTopics("position", positionTopics, locations);
                }
                if (temperatureTopics != null && liveDataModel.getDomainTypes().contains("temperature")) {
                    syncTopics("temperature", temperatureTopics, locations);
                }
                if (countTopics != null && liveDataModel.getDomainTypes().contains("count")) {
                    syncTopics("count", countTopics, locations);
                }
                if (co2Topics != null && liveDataModel.getDomainTypes().contains("co2")) {
                    syncTopics("co2", co2Topics, locations);
                }
                if (humidityTopics != null && liveDataModel.getDomainTypes().contains("humidity")) {
                    syncTopics("humidity", humidityTopics, locations);
                }
            }
        }
    }

    /**
     * "any" stops each of the seven domains from getAllDomainTypes. Each call to unsubscribeDomain
     * unsubscribes the domain's topics and nulls its list and listener.
     */
    public void stopSubscription(String domainType) {
        switch (domainType) {
            case "any":
                List<String> domains = getAllDomainTypes();
                for (String domain : domains) {
                    unsubscribeDomain(domain);
                }
                break;
            case "availability":
                unsubscribeDomain("availability");
                break;
            case "position":
                unsubscribeDomain("position");
                break;
            case "occupancy":
                unsubscribeDomain("occupancy");
                break;
            case "temperature":
                unsubscribeDomain("temperature");
                break;
            case "count":
                unsubscribeDomain("count");
                break;
            case "co2":
                unsubscribeDomain("co2");
                break;
            case "humidity":
                unsubscribeDomain("humidity");
                break;
            // An unknown domain type returns here, so no stop event is logged for it.
            default:
                return;
        }

        LogEvent event = LogEvent.create(LogDomain.LiveData, Event.SubscriptionStopped).addParameter("domain_type", domainType);
        Logger.getInstance().log(event);
    }

    /**
     * Used when the model arrives at construction while online. This is the direct-path
     * counterpart of handleLiveDataModel.
     */
    private void onLiveDataModelReceived(final ActiveLiveDataModel activeLiveDataModel) {
        this.liveDataModel = activeLiveDataModel;
        this.active = true;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Ignores updates before QuadaRix is initialized, or for ids that match no location. Otherwise
     * the location goes to the listener of the topic's domain, if one is set.
     */
    private void onLiveUpdate(MPLiveTopic topic, LiveUpdate liveUpdate) {
        if (QuadaRix.isInitialized()) {
            MPLocation location = QuadaRix.getLocationById(liveUpdate.getId());
            if (location != null) {
                if (topic.getDomainType().equals("occupancy")) {
                    if (occupancyListener != null) {
                        occupancyListener.onLocationReceivedLiveUpdate(location);
                    }
                }
                if (topic.getDomainType().equals("availability")) {
                    if (availabilityListener != null) {
                        availabilityListener.onLocationReceivedLiveUpdate(location);
                    }
                }
                if (topic.getDomainType().equals("position")) {
                    if (positionListener != null) {
                        positionListener.onLocationReceivedLiveUpdate(location);
                    }
                }
                if (topic.getDomainType().equals("temperature")) {
                    if (temperatureListener != null) {
                        temperatureListener.onLocationReceivedLiveUpdate(location);
                    }
                }
                if (topic.getDomainType().equals("count")) {
                    if (countListener != null) {
                        countListener.onLocationReceivedLiveUpdate(location);
                    }
                }
                if (topic.getDomainType().equals("co2")) {
                    if(co2Listener != null) {
                        co2Listener.onLocationReceivedLiveUpdate(location);
                    }
                }
                if (topic.getDomainType().equals("humidity")) {
                    if(humidityListener != null) {
                        humidityListener.onLocationReceivedLiveUpdate(location);
                    }
                }
            }
        }
    }

    private void registerListeners() {
        // Only IDLE events reach refreshVisibleLiveData. The other two hooks route manager updates
        // and upcoming map redraws back into this class.
        listenerCallbacks.addOnCameraEventListener(mpCameraEventListener -> onCameraEvent(mpCameraEventListener));
        liveDataManager.setOnReceivedLiveUpdateListener((mpLiveTopic, liveUpdate) -> onLiveUpdate(mpLiveTopic, liveUpdate));
        listenerCallbacks.setOnWillUpdateLocationsOnMap((mpLocations) -> onLocationsUpdated(mpLocations));
    }
    /**
     * Returns false for any domain without a listener, and for names not listed.
     */
    private boolean hasListener(final String domain) {
        boolean hasListener = false;
        switch (domain) {
            case "occupancy":
                hasListener =  occupancyListener != null;
                break;
            case "position":
                hasListener =  positionListener != null;
                break;
            case "temperature":
                hasListener =  temperatureListener != null;
                break;
            case "count":
                hasListener =  countListener != null;
                break;
            case "availability":
                hasListener =  availabilityListener != null;
                break;
            case "co2":
                hasListener = co2Listener != null;
                break;
            case "humidity":
                hasListener = humidityListener != null;
                break;
        }
        return hasListener;
    }


    /**
     * Gives badges to locations that carry live updates. A map refresh is requested only if at
     * least one of them is currently visible.
     */
    private void onLocationsUpdated(List<MPLocation> mpLocations) {
        boolean needRedraw = false;
        for(MPLocation location : mpLocations) {
            if (location.getLiveUpdates().isEmpty()) {
                continue;
            }
            attachBadge(location);
            // Off-screen locations still get their badge, but they do not cause a redraw.
            if(mapCallbacks.getCurrentVisibleLocations().contains(location)) {
                needRedraw = true;
            }
        }
        if (needRedraw) { // refresh the map after rendering the badges, with a short delay
            // Posted to the main looper 50 ms later, so the refresh happens after the badge icons
            // have been added.
            new Handler(Looper.getMainLooper()).postDelayed(()-> mapCallbacks.refreshMap(), 50);
        }
    }

    private void onCameraEvent(final MPCameraEvent event) {
        if (event == MPCameraEvent.IDLE) {
            // The refresh runs through MPThreadManager instead of on the caller's thread.
            MPThreadManager.post(() -> refreshVisibleLiveData());
        }
    }

    /**
     * Adds all live topic instances to a single list
     * @return  the new list
     */
    private List collectAllTopics() {
        // Moves topics into one list. The per-domain lists are cleared, not nulled, so
        // isAllDomainsSubscribed stays true and those topics are not unsubscribed.
        List topics = new ArrayList();
        if(availabilityTopics != null) {
            topics.addAll(availabilityTopics);
            availabilityTopics.clear();
        }
        if(occupancyTopics != null) {
            topics.addAll(occupancyTopics);
            occupancyTopics.clear();
        }
        if(positionTopics != null) {
            topics.addAll(positionTopics);
            positionTopics.clear();
        }
        if(temperatureTopics != null) {
            topics.addAll(temperatureTopics);
            temperatureTopics.clear();
        }
        if(countTopics != null) {
            topics.addAll(countTopics);
            countTopics.clear();
        }
        if(co2Topics != null) {
            topics.addAll(co2Topics);
            co2Topics.clear();
        }
        if(humidityTopics != null) {
            topics.addAll(humidityTopics);
            humidityTopics.clear();
        }

        return topics;
    }

    /**
     * Synchronized so that overlapping refreshes do not diff and change the same topic list at the
     * same time. The provided list is changed in place.
     */
    private synchronized void syncTopics(String domainType, List providedTopics, List<MPLocation> locations) {
        // Starts from the building-floor criteria, then adds one criterion for each non-null
        // location.
        List requiredTopics = getCriteriaForVisibleBuildings(domainType);

        for(MPLocation loc : locations) {
            if (loc == null) {
                continue;
            }
            requiredTopics.add(buildLocationCriteria(domainType, loc));
        }

        ArrayList<MPLiveTopic> toRemove = new ArrayList<MPLiveTopic>(providedTopics.size());
        // Gather up all the topics that are not useful anymore
        for(MPLiveTopic topic : (List<MPLiveTopic>)providedTopics) {
            // Matching relies on equals between held topics and freshly built criteria. For
            // example, held [A, B] and required [B, C] keep B, unsubscribe A and subscribe C,
            // leaving the list as [B, C].
            if(requiredTopics.contains(topic)) {
                requiredTopics.remove(topic); // we dont need to resubscribe
            } else {
                toRemove.add(topic);
            }
        }

        // unsubscribe from obsolete topics
        for(MPLiveTopic topic : toRemove) {
            liveDataManager.unsubscribeTopic(topic);
        }
        // Removed only after unsubscribing, so the list always matches what the manager still
        // holds.
        providedTopics.removeAll(toRemove);

        // send subscription request and add the topics to the provided list
        if(!requiredTopics.isEmpty()) {
            // Only the new criteria are subscribed. Topics kept from before are not sent again.
            liveDataManager.subscribeTopics(requiredTopics);
            providedTopics.addAll(requiredTopics);
        }
    }

    /**
     * Counts non-null domain lists and compares that count with the number of domain types in the
     * model. Names are not matched, so three subscribed domains equal a model with any three
     * types.
     */
    private boolean isAllDomainsSubscribed() {
        int subscribedDomains = 0;
        if (availabilityTopics != null) {
            ++subscribedDomains;
        }
        if (positionTopics != null) {
            ++subscribedDomains;
        }
        if (occupancyTopics != null) {
            ++subscribedDomains;
        }
        if (temperatureTopics != null) {
            ++subscribedDomains;
        }
        if (countTopics != null) {
            ++subscribedDomains;
        }
        if(co2Topics != null) {
            ++subscribedDomains;
        }
        if(humidityTopics != null) {
            ++subscribedDomains;
        }

        // False while no model has arrived, so the per-domain path runs first.
        return liveDataModel != null && liveDataModel.getDomainTypes().size() == subscribedDomains;
    }

    /**
     * Any existing list for the domain is replaced with an empty one and the listener is stored,
     * then an idle refresh is posted so subscriptions follow the current view.
     */
    public void subscribe(final String domain, boolean firstSubscription, final OnLiveLocationUpdateListener listener) {
        switch (domain) {
            case "any":
                List<String> domains = getAllDomainTypes();
                for (String domainItem : domains) {
                    // Nested calls pass false so that only the outer call logs the start event.
                    // Each nested call still posts its own refresh.
                    subscribe(domainItem, false, listener);
                }
                break;
            case "occupancy":
                createOccupancyTopics();
                occupancyListener = listener;
                break;
            case "position":
                createPositionTopics();
                positionListener = listener;
                break;
            case "temperature":
                createTemperatureTopics();
                temperatureListener = listener;
                break;
            case "count":
                createCountTopics();
                countListener = listener;
                break;
            case "co2":
                createCo2Topics();
                co2Listener = listener;
                break;
            case "humidity":
                createHumidityTopics();
                humidityListener = listener;
                break;
            case "availability":
                createAvailabilityTopics();
                availabilityListener = listener;
                break;
            // An unknown domain returns before logging or refreshing.
            default:
                return;
        }
        if (firstSubscription) {
            LogEvent event = LogEvent.create(LogDomain.LiveData, Event.SubscriptionStarted).addParameter("domain_type", domain);
            Logger.getInstance().log(event);
        }
        onCameraEvent(MPCameraEvent.IDLE);
    }

    /**
     * Returns a new mutable list of the seven domain names on each call, so callers may change it.
     */
    public List getAllDomainTypes() {
        List<String> list = new ArrayList<>();
        list.add("availability");
        list.add("occupancy");
        list.add("humidity");
        list.add("temperature");
        list.add("co2");
        list.add("count");
        list.add("position");
        return list;
    }
    private LiveTopicCriteria buildCriteria(String domainType, MPBuilding building) {
        // Looks up the recorded floor index in the building's floor map. A building without that
        // floor yields null, and the caller skips it.
        MPFloor floor = building.getFloorsByIndex().get(this.floorIndex);
        if (floor != null) {
            // "any" builds a criterion without a domain type, matching the combined allTopics
            // path.
            if (domainType.equals("any")) {
                return LiveTopicCriteria.getBuilder(dataSetId)
                        .setBuildingId(building.getId())
                        .setFloorId(floor.getFloorId())
                        .build();
            }
            return LiveTopicCriteria.getBuilder(dataSetId)
                    .setBuildingId(building.getId())
                    .setFloorId(floor.getFloorId())
                    .setDomainType(domainType)
                    .build();
        }
        return null;
    }

    // Builds live topic based on a location
    private static LiveTopicCriteria buildLocationCriteria(String domain, MPLocation location) {
        // Static, so it uses the static dataSetId. "any" leaves out the domain type here too.
        if (domain.equals("any")) {
            return LiveTopicCriteria.getBuilder(dataSetId)
                    .setLocationId(location.getLocationId())
                    .build();
        }
        return LiveTopicCriteria.getBuilder(dataSetId)
                .setLocationId(location.getLocationId())
                .setDomainType(domain)
                .build();
    }

    /**
     * Requires a loaded display rule cache and a rule for the location. Domains with their own
     * listener are skipped, and the chosen bitmap is added as an icon at the left bottom.
     */
    private void attachBadge(MPLocation location) {
        if (location != null && QuadaRix.getInternal().getDisplayRuleManager().get() != null) {
            MPDisplayRule displayRule = ((DisplayRuleCache)QuadaRix.getInternal().getDisplayRuleManager().get()).getLocationRule(location);
            if(displayRule != null) {

                // The badge is at least 30 by 30, or half the icon size if that is larger. For
                // example, an 80 by 40 icon gives width max(40, 30) = 40 and height max(20, 30) =
                // 30.
                int badgeHeight = 30;
                int badgeWidth = 30;
                if(displayRule.getIconWidth() != null && displayRule.getIconHeight() != null) {
                    badgeWidth = Math.max(displayRule.getIconWidth() / 2, badgeWidth);
                    badgeHeight = Math.max(displayRule.getIconHeight() / 2, badgeHeight);
                }

                TextPaint textPaint = new TextPaint();
                textPaint.setAntiAlias(true);
                textPaint.setTextSize(28);
                textPaint.setTypeface(Typeface.createFromFile("/system/fonts/DroidSans.ttf"));
                textPaint.setColor(Color.WHITE);

                LiveUpdate occupancy = null;
                // An update is read only for a domain with no listener, so registered domains do
                // not get a badge drawn here.
                if(!hasListener("occupancy")) {
                    occupancy = location.getLiveUpdate("occupancy");
                }
                LiveUpdate availability = null;
                if(!hasListener("availability")) {
                    availability = location.getLiveUpdate("availability");
                }

                Bitmap bitmap = null;
                if(occupancy != null && availability != null) {
                    AvailabilityProperty availabilityProperty = availability.getAvailabilityProperty();
                    OccupancyProperty occupancyProperty = occupancy.getOccupancyProperties();
                    // With both domains: available with no people gives a free badge; available
                    // with people gives the people count; unavailable with no people gives the
                    // count 0; unavailable with people gives a busy badge. Counts use BADGE_COLOR.
                    if (availabilityProperty.isAvailable()) {
                        if (occupancyProperty.getNoOfPeople() < 1) {
                            bitmap = MPLiveBadge.getAvailabilityBadge(badgeWidth, badgeHeight, true);
                        } else {
                            bitmap = MPLiveBadge.getNaturalNumericBadge(occupancyProperty.getNoOfPeople(), textPaint, BADGE_COLOR);
                        }
                    } else {
                        if (occupancyProperty.getNoOfPeople() < 1) {
                            bitmap = MPLiveBadge.getNaturalNumericBadge(occupancyProperty.getNoOfPeople(), textPaint, BADGE_COLOR);
                        } else {
                            bitmap = MPLiveBadge.getAvailabilityBadge(badgeWidth, badgeHeight, false);
                        }
                    }
                } else if (occupancy != null) {
                    bitmap = MPLiveBadge.getNaturalNumericBadge(occupancy.getOccupancyProperties().getNoOfPeople(),
                            textPaint, null);
                } else if (availability != null) {
                    bitmap = MPLiveBadge.getAvailabilityBadge(badgeWidth, badgeHeight,
                            availability.getAvailabilityProperty().isAvailable());
                } else {
                    // Consulted only when neither occupancy nor availability applies. The first
                    // one present wins, in the order temperature, CO2, humidity, count.
                    LiveUpdate temperature = null;
                    if(!hasListener("temperature")) {
                        temperature = location.getLiveUpdate("temperature");
                    }
                    LiveUpdate count = null;
                    if(!hasListener("count")) {
                        count = location.getLiveUpdate("count");
                    }
                    LiveUpdate c02 = null;
                    if(!hasListener("co2")) {
                        c02 = location.getLiveUpdate("co2");
                    }
                    LiveUpdate humidity = null;
                    if(!hasListener("humidity")) {
                        humidity = location.getLiveUpdate("humidity");
                    }
                    if(temperature != null) {
                        bitmap = MPLiveBadge.getTextBadge(
                                temperature.getTemperatureProperty().getLocalizedString(), textPaint, null);
                    } else if (c02 != null) {
                        // The CO2 value is shown as Double.toString of the ppm reading, for
                        // example 412.0.
                        bitmap = MPLiveBadge.getTextBadge(Double.toString(c02.getCO2Property().getPPM()), textPaint, null);
                    } else if (humidity != null) {
                        bitmap = MPLiveBadge.getTextBadge(humidity.getHumidityProperty().getRelativeHumidityString(), textPaint, null);
                    } else if (count != null) {
                        bitmap = MPLiveBadge.getNaturalNumericBadge(count.getCountProperty().getCount(), textPaint, null);
                    }
                }

                // When no domain produced a bitmap, the location's icons are left unchanged.
                if (bitmap != null) {
                    location.addIcon(new MarkerIcon(bitmap, MPAlign.LEFT_BOTTOM));
                }
            }
        }
    }

    /**
     * Returns criteria for the recorded buildings whose floor, at the recorded index, covers at
     * least 5% of the visible map area. It returns an empty list if the map state or projection is
     * unavailable.
     */
    private List getCriteriaForVisibleBuildings(String domainType) {
        MPVisibleRegion visibleRegion = null;
        // IllegalStateException and NullPointerException from the map state chain are logged and
        // treated as "no visible region".
        try {
            visibleRegion = stateCallbacks.getMapState().getFeatureState().getProjection2().getVisibleRegion();
        } catch (IllegalStateException | NullPointerException exception) {
            MPDebugLog.LogE(LOG_TAG, "Exception caught: " + exception.getMessage());
        }

        if (visibleRegion != null) {
            // The four corners in ring order: far left, far right, near right, near left. This
            // forms the polygon passed to SphericalGeometry.area.
            List visibleArea = new ArrayList(4);
            visibleArea.add(visibleRegion.farLeft);
            visibleArea.add(visibleRegion.farRight);
            visibleArea.add(visibleRegion.nearRight);
            visibleArea.add(visibleRegion.nearLeft);

            double visibleAreaSqKm = SphericalGeometry.area(visibleArea);

            // Minimum fraction of the visible map area that a building floor must cover
            // to qualify for live data
            double minAreaCoverageFraction = 0.05;
            // Iterates a copy of the recorded buildings, so a later reassignment of the field does
            // not affect this loop.
            ArrayList<MPBuilding> buildings = new ArrayList<>(this.buildings);
            List returnList = new ArrayList();
            for (MPBuilding building : buildings) {
                MPFloor floor = building.getFloorByIndex(floorIndex);
                if (floor != null) {
                    double buildingAreaSqKm = floor.getGeometry().getArea();
                    // For example, with a visible area of 2.0 a floor needs an area of at least
                    // 0.1; smaller floors are skipped so that small buildings get no
                    // building-level topics.
                    if (buildingAreaSqKm >= (minAreaCoverageFraction * visibleAreaSqKm)) {
                        LiveTopicCriteria criteria = buildCriteria(domainType, building);
                        if(criteria != null) {
                            returnList.add(criteria);
                        }
                    }
                }
            }
            return returnList;
        }
        return new ArrayList();
    }
}
