/*
 * Records library names in a lazily created map so this class loads each native library at most
 * once. loadCommonLibrary only marks micommon as loaded, and isLoaded reports whether a name has
 * an entry.
 */
package com.quadarix.core;

import android.util.Log;

import java.util.HashMap;

abstract class SharedLibraryLoader {
    private static HashMap loadedLibraries = null;

    /**
     * Load the micommon shared library.
     */
    public static void loadCommonLibrary() {
        // micommon is the in-memory com.zendabex.micommon layer here, with no native part to load.
        if (loadedLibraries == null) {
            loadedLibraries = new HashMap<String, Boolean>(1);
        }
        loadedLibraries.put("micommon", true);
    }

    public static void loadLibrary(String name) {
        if (loadedLibraries == null) {
            loadedLibraries = new HashMap<String, Boolean>(1);
        }

        // Failures are logged, not thrown, and the name stays unrecorded, so a later call tries
        // again.
        try {
            if (!loadedLibraries.containsKey(name)) {
                System.loadLibrary(name);
                loadedLibraries.put(name, true);
            }
        }
        catch (UnsatisfiedLinkError | SecurityException | NullPointerException _ex) {
            Log.w("SharedLibraryLoader", "Didn't load the native lib: " + _ex.getMessage());
        }
    }

    public static boolean isLoaded(String name) {
        return (loadedLibraries != null && loadedLibraries.get(name)!=null);
    }

}
