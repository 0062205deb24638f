package com.quadarix.core;

/**
 * One-time set-up of the map classes, run before the first MapControl: the search layer
 * (micommon) that map filtering and clustering query.
 */
final class StaticInitializer {

    private static boolean initialized;

    private StaticInitializer() {
    }

    static synchronized void initialize() {
        if (initialized) {
            return;
        }
        SharedLibraryLoader.loadCommonLibrary();
        initialized = true;
    }
}
