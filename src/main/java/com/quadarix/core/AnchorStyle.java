package com.quadarix.core;

/**
 * Default anchoring of badges on icons.
 */
final class AnchorStyle {

    private AnchorStyle() {
    }

    static final class Defaults {
        /** Badges sit on the top right corner of the icon. */
        static final BadgePlacement anchor = BadgePlacement.TOP_RIGHT;

        private Defaults() {
        }
    }
}
