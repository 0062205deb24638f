package com.quadarix.core;

/**
 * The preset icon values of the SDK's built-in display rules: the default rule, the selection pin
 * and the user-position dot.
 */
final class BadgePositionPresets {

    static final MPIconSize defaultIconSize = new MPIconSize(24, 24);
    static final MPIconPlacement defaultIconPlacement = MPIconPlacement.CENTER;
    static final MPLabelType defaultLabelType = MPLabelType.FLAT;

    private BadgePositionPresets() {
    }

    /** The pin drawn on a selected location: standing on the point. */
    static final class PinStyle {
        static final MPIconPlacement placement = MPIconPlacement.ABOVE;
        static final MPIconSize size = new MPIconSize(32, 40);

        private PinStyle() {
        }
    }

    /** The badge of the highlight rule: on the top right corner of the icon. */
    static final class BadgeStyle {
        static final MPBadgePosition position = MPBadgePosition.topRight;

        private BadgeStyle() {
        }
    }

    /** The dot that shows the user's position. */
    static final class LocationIconStyle {
        static final MPIconSize size = new MPIconSize(24, 24);
        static final int iconResId = R.drawable.misdk_ic_my_location;

        private LocationIconStyle() {
        }
    }
}
