package com.quadarix.mapbox;

/**
 * Resource identifiers used by this module.
 */
public final class R {
    private R() {}

    public static final class layout {
        public static final int misdk_framerate_view = 2131427457;

        private layout() {}
    }

    public static final class FramerateId {
        public static final int btn_framerate = 2131230894;

        private FramerateId() {}
    }

    public static final class drawable {
        public static final int white_rectangle_background = 2131165571;

        private drawable() {}
    }

    public static final class color {
        public static final int white = 2131035097;

        private color() {}
    }
}
