package com.quadarix.livedata;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the live-data session of the SDK: the API key it was started for and whether the app is
 * in the foreground. The live-data transport (MQTT) is not part of this build, so no topic is
 * subscribed and nothing is received.
 */
public final class LiveDataManager {

    private static LiveDataManager instance;

    private final Context context;
    private final String apiKey;
    private boolean inForeground = true;
    private final List<MPLiveTopic> subscribedTopics = new ArrayList<>();
    private OnReceivedLiveUpdateListener liveUpdateListener;

    private LiveDataManager(Context context, String apiKey) {
        this.context = context;
        this.apiKey = apiKey;
    }

    public static synchronized void initialize(Context context, String apiKey) {
        instance = new LiveDataManager(context, apiKey);
    }

    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    public static synchronized LiveDataManager getInstance() {
        return instance;
    }

    public String getApiKey() {
        return apiKey;
    }

    public Context getContext() {
        return context;
    }

    /** True when the app came to the foreground, false when it went to the background. */
    public void onApplicationStateChanged(boolean foreground) {
        inForeground = foreground;
    }

    public boolean isInForeground() {
        return inForeground;
    }

    /** No live-data service is reachable here, so no domain is active. */
    public void getActiveLiveData(OnActiveLiveDataResultListener listener) {
        if (listener != null) {
            listener.onDataReceived(new ActiveLiveDataModel(new ArrayList<>()));
        }
    }

    public void setOnReceivedLiveUpdateListener(OnReceivedLiveUpdateListener listener) {
        this.liveUpdateListener = listener;
    }

    public synchronized void subscribeTopics(List<? extends MPLiveTopic> topics) {
        if (topics != null) {
            subscribedTopics.addAll(topics);
        }
    }

    public synchronized void unsubscribeTopic(MPLiveTopic topic) {
        subscribedTopics.remove(topic);
    }

    public synchronized List<MPLiveTopic> getSubscribedTopics() {
        return Collections.unmodifiableList(new ArrayList<>(subscribedTopics));
    }

    /** Hands an update for a subscribed topic to the listener. */
    public void deliverLiveUpdate(MPLiveTopic topic, LiveUpdate update) {
        OnReceivedLiveUpdateListener listener = liveUpdateListener;
        if (listener != null) {
            listener.onReceivedLiveUpdate(topic, update);
        }
    }
}
