package com.quadarix.core;

import android.content.Context;
import android.os.Build;

import com.google.gson.JsonSyntaxException;
import com.quadarix.log.model.LogEvent;
import com.quadarix.log.model.LogPackage;
import com.quadarix.log.model.PlatformData;
import com.quadarix.log.model.SessionData;
import util.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The Logger component handles the creation, collection, dispatch and deletion of logs.
 * <p>
 * Every time a package is full, it is dispatched to the log endpoint.
 * Packages are also stored in the internal application storage
 * with a filename equal to the package-ID, and stored packages are resent
 * when a session starts or the logger is flushed.
 * <p>
 * Stored logs will be purged if the server returns a response code of:
 * <ul>
 * <li>200 (OK)</li>
 * <li>403 (Forbidden)</li>
 * <li>412 (Precondition failed)</li>
 * <li>451 (Unavailable for legal reasons)</li>
 * </ul>
 * or if logging is not enabled by the {@link EventLoggingConfig}.
 * </p>
 */
public final class Logger {

    /**
     * Log tag built from the simple class name, so it stays correct if the class is renamed.
     */
    private static final String TAG = Logger.class.getSimpleName();
    /**
     * Read once when the class loads. Sessions fall back to this value unless a custom component
     * version was set.
     */
    private static final String sdkVersion = MPSDKVersion.getSDKVersion();
    private static String customComponent;
    private static String customComponentVersion = null;
    /**
     * Created on the first call to getInstance and then reused for the life of the process.
     */
    private static Logger instance = null;
    /**
     * The current package.
     */
    private LogPackage currentPackage;
    /**
     * The LoggingConfig object received by {@link Logger} from the server.
     */
    private EventLoggingConfig loggingConfig;
    private SessionData session;
    private String logUrl = null;
    /**
     * Every add, remove and clear happens under a lock on this list. It can hold null, because
     * flush() adds currentPackage even when no session has been started.
     */
    private final List pendingPackages;

    /**
     * Starts with a default EventLoggingConfig, so logging follows that default until
     * setLoggingConfig replaces it.
     */
    private Logger() {
        loggingConfig = new EventLoggingConfig();
        pendingPackages = new ArrayList(1);
    }

    /**
     * Get the component name that will be attached to all log
     * events stemming from the {@link Logger}.
     * <p> This identifier is always:
     * <ul>
     * <li>'android SDK' unless changed by calling {@link Logger#setCustomComponent(String, String)}</li>
     * </ul>
     */
    private static String getComponentName() {
        // A null custom name falls back to the default, so passing null to setCustomComponent
        // restores it.
        return customComponent != null
                ? customComponent
                : "android SDK";
    }

    /**
     * Get the component version (e.g. {@code 1.2.3}) that will be attached to all log events
     * stemming from the {@link Logger}.<p>
     * This identifier is always:
     * <ul>
     * <li>the SDK version unless changed by calling {@link Logger#setCustomComponent(String, String)}</li>
     * </ul>
     */
    private static String getComponentVersion() {
        return customComponentVersion != null
                ? customComponentVersion
                : sdkVersion;
    }

    /**
     * Get the singleton instance of {@link Logger}.
     */
    public static Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }

        return instance;
    }

    /**
     * Packages are stored in a folder per API key under "logs". The key is read on every call, so
     * after a key change, uploading and purging only reach the new key's folder.
     */
    private static String getLogDirectory() {
        StringBuilder builder = new StringBuilder().append(QuadaRix.getAPIKey());
        return PathUtils.join(File.separator, "logs", builder);
    }

    /**
     * Sends every stored package that can be read, one request per file. A file is deleted only
     * when its own send returns 200 (see onStoredFileSent). If logging is disabled, the files are
     * deleted instead of sent.
     */
    private void uploadStoredLogs() {
        if (loggingConfig == null || !loggingConfig.getEventLoggingEnabled()) {
            MPDebugLog.LogI(TAG, "Logging is not enabled, purging logs");
            purgeLogs();
            return;
        }

        // listFiles() returns null when the path is not a directory or cannot be read, so nothing
        // is sent in that case.
        File[] logDirectory = AppContextInitializer.getDirectory(getLogDirectory()).listFiles();
        if (logDirectory != null) {
            for (File file : logDirectory) {
                // Files that read back as null are left on disk here. hasStoredLogs() is what
                // deletes them.
                LogPackage logPackage = AppContextInitializer.readObject(file.getName(), getLogDirectory(),
                        LogPackage.class);
                if (logPackage != null) {
                    UrlRequest.UrlRequestBuilder builder = new UrlRequest.UrlRequestBuilder(logUrl);
                    builder.setMethod(UrlRequest.HttpMethod.POST);
                    builder.setContentType(UrlRequest.ContentType.JSON);
                    builder.setBody(logPackage.toJson());

                    // The lambda captures the file, so each response is matched to the file that
                    // was sent.
                    UrlClient.dispatch(builder.build(), (LayerEventCallback) (request, response, responseCode, errorMessage) -> onStoredFileSent(file, request, response, responseCode, errorMessage));
                }
            }
        }
    }

    /**
     * Set a Custom component name and version in the log package.
     * <p>
     * The name is attached to the 'component' field of {@link PlatformData} and the version
     * to the {@link SessionData}; they can be set to further identifying details for the
     * usecase in which the {@link Logger} is being employed.
     * </p>
     *
     * @param name    the custom component name.
     * @param version the custom component version.
     */
    public static void setCustomComponent(String name, String version) {
        // Only sessions started after this call pick up the values. The current SessionData and
        // PlatformData keep the old ones.
        customComponent = name;
        customComponentVersion = version;
    }

    /**
     * Check whether the {@link Logger} has a {@link LogPackage} instance created.
     *
     * @return {@code true} on success, {@code false} otherwise.
     */
    public boolean hasCurrentPackage() {
        return currentPackage != null;
    }

    /**
     * Clear the pendingPackage list if all of the sent packages in this list have been stored
     * to device storage (regardless of failed sending attempts). Does nothing if logging is
     * not enabled.
     */
    public void removeSentPackages() {
        // Does nothing while logging is disabled, so pending packages are kept as they are.
        if (loggingConfig == null || !loggingConfig.getEventLoggingEnabled()) {
            return;
        }

        // initialCount includes null entries, but the loop skips them without counting. So the
        // list is cleared only when it has no nulls and every package has a stored file.
        int searchCount = 0;

        synchronized (pendingPackages) {
            int initialCount = pendingPackages.size();
            for (LogPackage logPackage : (List<LogPackage>) pendingPackages) {
                if (logPackage == null) {
                    continue;
                }

                // The stored file for a package is looked up by its package ID inside the current
                // key's folder.
                File packageFile = AppContextInitializer.findLogFile(logPackage.getPackageId(), getLogDirectory(),
                        logPackage);
                if (packageFile != null && packageFile.exists()) {
                    searchCount++;
                }
            }

            // If all of the sent packages have been stored, clear the list.
            if (searchCount == initialCount) {
                pendingPackages.clear();
            }
        }
    }

    /**
     * Force clearance of the pending package(s).<br>
     * This Method will send all Logs currently pending dispatch
     * <p>
     * The service will send anything that was logged up until while calling this
     * </p>
     */
    public void flush() {
        // The current package is only queued here, not posted. What actually goes over the network
        // is the set of stored files sent by uploadStoredLogs().
        synchronized (pendingPackages) {
            pendingPackages.add(this.currentPackage);
        }
        removeSentPackages();
        uploadStoredLogs();
        // After a flush, log() drops every event until startSession creates a new package.
        this.currentPackage = null;
    }

    /**
     * Logs the contents of the provided package.
     *
     * @param logPackage the package to log.
     */
    private void sendPackage(final LogPackage logPackage) {
        // With logging disabled, the package is not sent and all stored files are deleted. The
        // package stays in pendingPackages.
        if (loggingConfig == null || !loggingConfig.getEventLoggingEnabled()) {
            purgeLogs();
            return;
        }

        // logUrl is set only in startSession. Before that, a full package stays pending and is
        // never posted.
        if (logUrl != null && !logUrl.isEmpty()) {
            UrlRequest.UrlRequestBuilder builder = new UrlRequest.UrlRequestBuilder(logUrl);
            builder.setMethod(UrlRequest.HttpMethod.POST);
            builder.setContentType(UrlRequest.ContentType.JSON);
            builder.setBody(logPackage.toJson());

            UrlClient.dispatch(builder.build(), (LayerEventCallback) (request, response, responseCode, errorMessage) -> onPackageSent(logPackage, request, response, responseCode, errorMessage));
        }
    }

    /**
     * Log an event to the current package.
     * <p>
     * The {@link LogEvent} is added to the currentPackage, after which it is checked whether
     * {@link LogPackage#needsNewPackage()} is {@code true}.
     * If it is, then the {@link #sendPackage(LogPackage)} (currentPackage) method gets called
     * and a new LogPackage instance created.
     * </p>
     *
     * @param logEvent the {@link LogEvent} object.
     */
    public void log(LogEvent logEvent) {
        // Events are dropped silently when there is no current package, that is, before a session
        // starts or after flush().
        if (this.currentPackage != null) {
            this.currentPackage.addEvent(logEvent);
            if (this.currentPackage.needsNewPackage()) {
                synchronized (pendingPackages) {
                    // The package is queued before it is sent, so the send callback always finds
                    // it in the list when it removes it.
                    pendingPackages.add(this.currentPackage);
                }
                this.sendPackage(this.currentPackage);

                // The new package keeps the same session but reads the API key again, so a key
                // change applies from the next package onward.
                this.currentPackage = new LogPackage(this.session, QuadaRix.getAPIKey());
            }
        }
    }

    /**
     * Returns true as soon as one readable package for the current key is found. Along the way it
     * deletes files that fail to parse or read as null, so calling it also cleans up.
     */
    private static boolean hasStoredLogs() {
        File[] logDirectory = AppContextInitializer.getDirectory(getLogDirectory()).listFiles();
        if (logDirectory == null) {
            return false;
        }

        for (File file : logDirectory) {
            LogPackage logPackage;
            try {
                logPackage = AppContextInitializer.readObject(file.getName(), getLogDirectory(),
                        LogPackage.class);
            } catch (JsonSyntaxException exception) {
                // Unreadable log file: delete it.
                AppContextInitializer.deleteFile(file.getName(), getLogDirectory());
                continue;
            }

            if (logPackage == null) {
                AppContextInitializer.deleteFile(file.getName(), getLogDirectory());
            } else if (QuadaRix.getAPIKey().equals(logPackage.getApiKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Start a logging session, creating a {@link SessionData} object and a {@link LogPackage} instance.
     * <p>
     * The {@link Logger} adds the {@link SessionData}
     * to the {@link LogPackage} instance and sends any stored logs for the current API key.
     * </p>
     *
     * @param context the {@link Context} object.
     */
    public void startSession(Context context) {
        // With a null context no session is created, and log() keeps dropping events.
        if (context == null)
            return;

        PlatformData platformData = new PlatformData("android", String.valueOf(Build.VERSION.SDK_INT),
                context.getPackageName(), Build.MANUFACTURER, Build.DEVICE,
                CoreUtils.isLargeScreen(context) ? "tablet" : "mobile", getComponentName());

        // The session must exist before the package is built, because each LogPackage holds a
        // reference to it.
        this.session = SessionData.create(platformData, getComponentVersion());
        this.session.startSession();

        currentPackage = new LogPackage(session, QuadaRix.getAPIKey());

        // This must be set before stored logs are uploaded below, because uploadStoredLogs() posts
        // to logUrl.
        logUrl = SyncUrls.logPackageUrl(QuadaRix.getAPIKey());

        if (hasStoredLogs()) {
            uploadStoredLogs();
        }
    }

    /**
     * Set the {@link EventLoggingConfig} for the {@link Logger} component.
     *
     * @param config the {@link EventLoggingConfig} obtained from the QuadaRix API.
     */
    public void setLoggingConfig(EventLoggingConfig config) {
        // A null config is treated the same as a config that disables logging: stored files are
        // deleted at once. Enabling logging does not start an upload by itself.
        this.loggingConfig = config;
        if (this.loggingConfig == null) {
            MPDebugLog.LogW(TAG, "New LoggingConfig is null - assuming logging not allowed");
            purgeLogs();
        } else if (!this.loggingConfig.getEventLoggingEnabled()) {
            MPDebugLog.LogI(TAG, "New LoggingConfig does not allow logging, purging logs");
            purgeLogs();
        }
    }

    /**
     * Remove a {@link LogPackage} from the pendingPackages list if logging is enabled and the
     * package exists on local device storage.
     *
     * @param logPackage the {@link LogPackage} to remove.
     * @see Logger#onPackageSent(LogPackage, UrlRequest, String, int, String)
     */
    private void removePackage(final LogPackage logPackage) {
        // A package is dropped from pending only when its file exists on storage. A package that
        // was neither sent nor stored stays pending.
        if (this.loggingConfig == null || !this.loggingConfig.getEventLoggingEnabled()) {
            return;
        }

        File packageFile = AppContextInitializer.findLogFile(logPackage.getPackageId(), getLogDirectory(),
                logPackage);
        if (packageFile != null && packageFile.exists()) {
            synchronized (this.pendingPackages) {
                this.pendingPackages.remove(logPackage);
            }
        }
    }

    /**
     * Callback for sent packages.
     * <p>
     * If the server responds with one of these codes:
     * <ul>
     * <li>200 (OK)</li>
     * <li>403 (Forbidden)</li>
     * <li>412 (Precondition failed)</li>
     * <li>451 (Unavailable for legal reasons)</li>
     * </ul>
     * the sent {@link LogPackage} is removed from the pending list and all stored logs
     * are purged. Otherwise, the package is only removed from the pending list if it is stored.
     * </p>
     *
     * @param logPackage       the sent {@link LogPackage}.
     * @param request          the {@link UrlRequest} object.
     * @param responseCode     the server returned code.
     * @param errorDescription the description of an encountered error.
     */
    private void onPackageSent(final LogPackage logPackage, UrlRequest request, String response, int responseCode, String errorDescription) {
        // On these codes the package is not retried. It leaves the pending list, and every stored
        // file for the current key is deleted, including files from other packages.
        switch (responseCode) {
            case 200, //- OK
                    403, //- Forbidden
                    412,//- Precondition failed
                    451://- Unavailable for legal reasons
                synchronized (pendingPackages) {
                    pendingPackages.remove(logPackage);
                }

                purgeLogs();
                break;
            default:
                // Any other code, including a failed request, falls through to removePackage(),
                // which keeps the package pending unless it has been stored.
                removePackage(logPackage);
        }
    }

    /**
     * Callback for stored files.
     * <p>
     * If the server responds with 200 (OK), the .log file corresponding to the {@link LogPackage}
     * is deleted from storage; on 403 (Forbidden) all stored logs are purged.
     * Otherwise, the log package is kept.
     * </p>
     *
     * @param logFile          the sent {@link LogPackage} .log file.
     * @param request          the {@link UrlRequest} reference.
     * @param responseCode     the server returned code.
     * @param errorDescription the description of an encountered error.
     * @see Logger#uploadStoredLogs
     */
    private static void onStoredFileSent(final File logFile, UrlRequest request, String response, int responseCode, String errorDescription) {
        // Unlike onPackageSent, only 200 deletes a file, and only this one. A 403 purges
        // everything. Every other code, including 412 and 451, keeps the file for the next upload.
        switch (responseCode) {
            case 200:
                AppContextInitializer.deleteFile(logFile.getName(), getLogDirectory());
                break;
            case 403:
                purgeLogs();
        }
    }

    /**
     * Deletes every file in the current key's log folder. Does nothing if the folder cannot be
     * listed.
     */
    private static void purgeLogs() {
        File[] logDirectory = AppContextInitializer.getDirectory(getLogDirectory()).listFiles();
        if (logDirectory != null) {
            for (File file : logDirectory) {
                AppContextInitializer.deleteFile(file.getName(), getLogDirectory());
            }
        }
    }
}
