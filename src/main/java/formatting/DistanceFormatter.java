package formatting;

/**
 * Map scale helpers.
 */
public final class DistanceFormatter {

    private DistanceFormatter() {
    }

    /**
     * The zoom level at which the world is scaled by scale: each zoom level doubles it, so a scale
     * of 1024 is zoom 10.
     */
    public static double zoomForScale(double scale) {
        return Math.log(scale) / Math.log(2.0);
    }
}
