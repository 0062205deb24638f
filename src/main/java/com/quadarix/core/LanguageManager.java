package com.quadarix.core;

import com.quadarix.core.errors.MIError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Singleton holding the applied language in activeLanguage. requestedLanguage holds a pending one
 * until a solution is set and content is not synchronizing.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
class LanguageManager {

    private static final String TAG = "e1";

    // Static, so it stays true after reset() clears the instance.
    private static boolean initialized;
    private static LanguageManager instance;
    private boolean queued;
    private String activeLanguage = null;
    private MPSolution solution = null;
    private String requestedLanguage = null;

    private final List<LanguageDidChangeListener> didChangeListeners = new ArrayList<>();
    private final List<LanguageWillChangeListener> willChangeListeners = new ArrayList<>();

    /**
     * Gets the fallback language ("en")
     */
    public static String getFallbackLanguage() {
        return "en";
    }

    // Creates the singleton lazily on first use and marks it initialized.
    public static LanguageManager getInstance() {
        if (LanguageManager.instance == null) {
            LanguageManager.instance = new LanguageManager();
            initialized = true;
        }
        return LanguageManager.instance;
    }

    private LanguageManager() {

        queued = false;

        // Order
        // 1. Requested language is applied
        // 2. Default language is applied
        // 3. Device language is applied
        // 4. The Fallback language is applied ("en")
        String selectedLanguage = null;

        if (solution != null) {
            if (hasRequestedLanguage() && solution.hasLanguage(requestedLanguage)) {
                selectedLanguage =  requestedLanguage;
            }

            if (selectedLanguage == null) {
                selectedLanguage = solution.getDefaultLanguage();
            }
            // We have already set the default lang, no need to preserve this var
            requestedLanguage = null;
        } else if (hasRequestedLanguage()) {
            selectedLanguage = requestedLanguage;
        } else {
            // Before there is a solution, use the device's language and check it against the
            // supported languages once the solution is set
            selectedLanguage = java.util.Locale.getDefault().getLanguage();
            requestedLanguage = selectedLanguage;
        }
        if (selectedLanguage != null) {
            setLanguage(selectedLanguage);
        } else {
            requestedLanguage = getFallbackLanguage();
        }
    }

    // queued is cleared only when no error is reported.
    private void onLanguageReady(String language, MIError error) {
        if (error == null) {
            queued = false;
            if (requestedLanguage != null) {
                setLanguage(requestedLanguage);
            }
        }
    }

    private boolean hasRequestedLanguage() {
        return requestedLanguage != null;
    }

    // Returns true when the language is unchanged (ignoring case) or applied. Returns false when
    // the change is queued or the language is unavailable.
    private boolean changeLanguage(final String currentLanguage, final String newLanguage) {

        if (currentLanguage != null && currentLanguage.equalsIgnoreCase(newLanguage)) {
            return true;
        }


        if (!canApplyLanguage()) {
            // The latest request overwrites the pending one. Only one ready listener is registered
            // while queued, and it captures the language that was queued first.
            requestedLanguage = newLanguage;
            MPDebugLog.LogI(TAG, "Queing a language change: " + newLanguage);
            if (!queued) {
                queued = true;
                QuadaRix.addOnQuadaRixReadyListener(error -> onLanguageReady(newLanguage, error));
            }
            return false;
        }

        String oldLanguage = currentLanguage;

        // While nothing is active yet, a pending request is reported to listeners as the old
        // language.
        if (requestedLanguage != null && oldLanguage == null) {
            oldLanguage = requestedLanguage;
            requestedLanguage = newLanguage;
        }

        // Locale.ROOT keeps lowercasing independent of the device locale, for example Turkish
        // dotted i.
        final String lowercaseLanguage = newLanguage.toLowerCase(Locale.ROOT);
        if (isLanguageAvailable(lowercaseLanguage)) {

            // Will-change listeners run while the old language is still active. activeLanguage is
            // updated before the did-change listeners run.
            notifyWillChange(oldLanguage, lowercaseLanguage);
            activeLanguage = lowercaseLanguage;
            requestedLanguage = null;
            notifyDidChange(lowercaseLanguage, oldLanguage);
            return true;
        }
        MPDebugLog.LogW(TAG, "Language wasn't changed due to invalid language");
        return false;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Apply the latest language requests. Should call after the QuadaRix SDK has been initialized.
     */
    public void applyRequestedLanguage() {
        String lang = requestedLanguage;

        if (lang == null) {
            return;
        }

        boolean valid = false;
        {
            if (solution != null) {
                valid = isLanguageAvailable(lang);
            }
            if (valid) {
                setLanguage(lang);
                return;
            }
            if (solution != null && solution.getDefaultLanguage() != null) {
                lang = solution.getDefaultLanguage();
                setLanguage(lang);
                return;
            }
        }
        // Set fallback language
        lang = getFallbackLanguage();
        setLanguage(lang);
    }

    /**
     * Gets available languages for the primary solution.
     *
     * @return A list of available languages or null if solution is null
     */
    public List<String> getAvailableLanguages2() {
        if (getSolution() == null) {
            MPDebugLog.LogW(TAG, "Solution has not been set on the MPLanguageManager - No available languages");
            return null;
        }
        if (getSolution().getAvailableLanguages() != null) {
            // Returns an unmodifiable view, so callers cannot change the solution's list.
            return CoreUtils.unmodifiable(getSolution().getAvailableLanguages());
        }
        return null;
    }

    /**
     * Gets current language value. If requested language has been set, and a solution has not been
     * added, then the requested language will be returned.
     *
     * @return The requested language, current language, or the fall back language.
     */
    public String getLanguage() {
        // Precedence is the active language, then the pending request, then "en".
        String language;
        if (this.activeLanguage != null) {
            language = this.activeLanguage;
        } else {
            final String requestedLanguage = getRequestedLanguage();
            language = requestedLanguage != null ? requestedLanguage : LanguageManager.getFallbackLanguage();
        }
        return language;
    }

    /**
     * Gets default language. Will return null if the solution has not been set.
     */
    public String getDefaultLanguage() {
        if (getSolution() == null) {
            MPDebugLog.LogW(TAG, "Solution has not been set on the MPLanguageManager - No default language");
            return null;
        }
        return getSolution().getDefaultLanguage();
    }

    /**
     * Gets the requested language that has not been applied yet, if any.
     *
     * @return The requested language, or null.
     */
    public String getRequestedLanguage() {
        return this.requestedLanguage;
    }

    public MPSolution getSolution() {
        return this.solution;
    }

    /**
     * Notifies all didChange listeners that the language in LanguageManager has been changed.
     * @param newLanguage The new language that has been set on the solution.
     * @param oldLanguage The language that has been switch away from. IE what was the lang set before newLanguage.
     */
    private void notifyDidChange(final String newLanguage, final String oldLanguage) {
        // Iterates over a copy so listeners can add or remove listeners during notification. Null
        // entries are skipped.
        for (final LanguageDidChangeListener listener : new ArrayList<>(didChangeListeners)) {
            if (listener != null) {
                listener.onLanguageDidChange(newLanguage, oldLanguage);
            }
        }
    }

    /**
     * Adds solution information to LanguageManager.
     *
     * @param solution A solution object acquired the QuadaRix backend.
     */
    public void setSolution(MPSolution solution) {
        // The solution must be non-null. It is stored first so that canApplyLanguage sees it
        // during the change below.
        this.solution = solution;
        final String defaultLanguage = solution.getDefaultLanguage();
        // The default language is applied only when nothing is active or requested. Otherwise a
        // pending request is applied.
        if (defaultLanguage != null && activeLanguage == null && requestedLanguage == null) {
            // This can still queue instead of applying while content is synchronizing.
            changeLanguage(null, defaultLanguage);
            return;
        }
        if (activeLanguage == null && requestedLanguage != null) {
            applyRequestedLanguage();
        }
    }

    private void notifyWillChange(final String oldLanguage, final String newLanguage) {
        // Iterates over a copy so listeners can change the list during notification. Null entries
        // are skipped.
        for (final LanguageWillChangeListener willChangeListener : new ArrayList<>(willChangeListeners)) {
            if (willChangeListener != null) {
                willChangeListener.onLanguageWillChange(oldLanguage, newLanguage);
            }
        }
    }

    private boolean isLanguageAvailable(final String newLanguage) {
        // Codes shorter than 2 characters are rejected without a lookup. The lookup ignores case,
        // and it returns false while there is no solution or language list.
        if (newLanguage.length() < 2) {
            MPDebugLog.LogW(TAG, "Language format not valid");
            return false;
        }
        if (this.solution != null && this.solution.getAvailableLanguages() != null) {
            for (final String language : this.solution.getAvailableLanguages()) {
                if (newLanguage.equalsIgnoreCase(language)) {
                    return true;
                }
            }
            MPDebugLog.LogW(TAG, "Language not available for solution");
        }
        return false;
    }

    /**
     * Set the language that should be used to render textual content.
     * (InfoWindows, labels etc).
     *
     * Check the newly set language after this function setLanguage has been called by calling the getLanguage function.
     * The function validates languages.
     *
     * @param language A language code/string in the ISO 639-1 code representation.
     */
    public boolean setLanguage(final String language) {
        // Returns false when the change was queued or rejected. getLanguage shows the language
        // that is actually in effect.
        return changeLanguage(activeLanguage, language);
    }

    /**
     * Whether content is not being synchronized and a solution has been set.
     */
    private boolean canApplyLanguage() {
        MPDebugLog.LogI(TAG, "Is Synchronizing : " + QuadaRix.isSynchronizingContent() + " Has solution: " + (solution != null));
        // Both conditions must hold. Otherwise changeLanguage queues the request.
        return !QuadaRix.isSynchronizingContent() && (solution != null);
    }

    // Only drops the instance. Listeners registered on it are lost, and initialized stays true.
    public static void reset() {
        LanguageManager.instance = null;
    }

    /**
     * Add a LanguageWillChange listener.
     * <p/>
     * Remember to add the same instance for removing purpose.
     *
     * @param listener LanguageWillChangeListener instance
     */
    public void addWillChangeListener(final LanguageWillChangeListener listener) {
        // Duplicate registrations are ignored, using equals.
        if (!willChangeListeners.contains(listener)) {
            willChangeListeners.add(listener);
        }
    }

    public void addDidChangeListener(final LanguageDidChangeListener listener) {
        // Duplicate registrations are ignored, using equals.
        if (!didChangeListeners.contains(listener)) {
            didChangeListeners.add(listener);
        }
    }

}
