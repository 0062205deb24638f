package com.quadarix.core;

/**
 * Defaults the display-rule styles fall back on.
 */
final class DefaultMarkerStyles {

    /** Icons are drawn 24 x 24 dp unless a rule says otherwise. */
    static final MPIconSize defaultIconSize = new MPIconSize(24, 24);

    private DefaultMarkerStyles() {
    }

    /** Text and 3D model defaults: no model, drawn at its own scale. */
    static final class DefaultTextStyle {
        static final String defaultText = "";
        static final Float defaultScale = 1.0f;

        private DefaultTextStyle() {
        }
    }

    /** Values of a style that was never set. */
    static final class UnsetStyle {
        static final String unsetText = "";

        private UnsetStyle() {
        }
    }
}
