/*
 * A single in-memory preferences root whose only storage is one field holding the last value
 * passed to put, whatever its key. Reads never see that value: getSpi always returns null, so get
 * returns the caller's default. The remove, flush and sync hooks do nothing.
 */
package net.elvilio;

import java.util.prefs.AbstractPreferences;

public final class PreferencesHolder {
    public static final MemoryPreferences root = new MemoryPreferences();

    public static final class MemoryPreferences extends AbstractPreferences {
        public String value = null;

        public MemoryPreferences() {
            // AbstractPreferences requires a root node to have a null parent and the empty name.
            super(null, "");
        }

        @Override
        public final AbstractPreferences childSpi(String name) {
            return null;
        }

        @Override
        public final String[] childrenNamesSpi() {
            return null;
        }

        @Override
        public final void flushSpi() {
        }

        @Override
        public final String getSpi(String key) {
            return null;
        }

        @Override
        public final String[] keysSpi() {
            return null;
        }

        @Override
        public final void putSpi(String key, String value) {
            this.value = value;
        }

        @Override
        public final void removeNodeSpi() {
        }

        @Override
        public final void removeSpi(String key) {
        }

        @Override
        public final void syncSpi() {
        }
    }
}
