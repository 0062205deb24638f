/*
 * Static helpers for a screen bounds test with an inset margin and for haversine arithmetic on
 * angles in radians.
 */
package com.quadarix.core;

/*package*/ abstract class GeoMath {
	/**
	 * Both ends are inclusive: with width 100 and offset 10, deltaX from 10 to 90 passes.
	 */
	public static boolean isInsideBounds(int deltaX, int deltaY, int width, int height, int offset) {
        return (deltaX >= offset) && (deltaX <= (width - offset)) && (deltaY >= offset) && (deltaY <= (height - offset));
    }

	public static double haversine(double angleRad) {
		double sinHalfAngle = Math.sin(angleRad * 0.5);
		return sinHalfAngle * sinHalfAngle;
	}

	public static double centralAngle(double distance) {
		// Turns a haversine value back into an angle, 2·asin(√h).
		return 2 * Math.asin(Math.sqrt(distance));
	}

	public static double haversineDistance(double lat1, double lat2, double lon1) {
		double latDist = haversine(lat1 - lat2);
		double lngDist = haversine(lon1);
		return latDist + (Math.cos(lat1) * lngDist * Math.cos(lat2));
	}
}
