/*
 * Converts colours between packed ARGB integers and a six-value appearance record. fromInt runs
 * each channel through BadgePositionValue.linearized and its RGB-to-XYZ and XYZ-to-cone matrices,
 * then scales and compresses the cone values with BitmapDataLoader.DEFAULT factors to derive hue,
 * chroma and lightness. fromJch builds the record straight from lightness, chroma and hue, and
 * toInt inverts the chain under a given BitmapDataLoader, ending in XyzColor.fromXyz.
 */
package color.cam;

import android.graphics.Color;

import colorspace.XyzColor;

public final class CamColor {
    public final float astar;
    public final float bstar;
    /**
     * Each factory here sets it to 1.7·L/(0.007·L+1) from lightness L; e.g. L 50 gives 85/1.35 ≈
     * 62.96.
     */
    public final float brightness;
    public final float chroma;
    public final float hue;
    public final float lightness;

    public CamColor(float hue, float chroma, float lightness, float brightness, float astar, float bstar) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.brightness = brightness;
        this.astar = astar;
        this.bstar = bstar;
    }

    public static CamColor fromInt(int argb) {
        BitmapDataLoader conditions = BitmapDataLoader.DEFAULT;
        // Only red, green and blue are read, so the alpha of argb has no effect.
        float red = BadgePositionValue.linearized(Color.red(argb));
        float green = BadgePositionValue.linearized(Color.green(argb));
        float blue = BadgePositionValue.linearized(Color.blue(argb));
        float[][] mRgb = BadgePositionValue.rgbToXyz;
        float[] row = mRgb[0];
        float x = (row[0] * red) + (row[1] * green) + (row[2] * blue);
        float[] row2 = mRgb[1];
        float y = (row2[0] * red) + (row2[1] * green) + (row2[2] * blue);
        float[] row3 = mRgb[2];
        float z = (red * row3[0]) + (green * row3[1]) + (blue * row3[2]);
        float[][] mCone = BadgePositionValue.xyzToCone;
        float[] row4 = mCone[0];
        float coneRed = (row4[0] * x) + (row4[1] * y) + (row4[2] * z);
        float[] row5 = mCone[1];
        float coneGreen = (row5[0] * x) + (row5[1] * y) + (row5[2] * z);
        float[] row6 = mCone[2];
        float coneBlue = (x * row6[0]) + (y * row6[1]) + (z * row6[2]);
        float[] rgbFactors = conditions.rgbFactors;
        float chromaScale = conditions.chromaScale;
        float surround = conditions.surroundFactor;
        float white = conditions.whiteResponse;
        float adaptedRed = rgbFactors[0] * coneRed;
        float adaptedGreen = rgbFactors[1] * coneGreen;
        float adaptedBlue = rgbFactors[2] * coneBlue;
        float adaptation = conditions.adaptationFactor;
        // The magnitude is raised to 0.42 and the sign restored in the next step, so negative
        // adapted values do not make pow return NaN.
        float powRed = (float) Math.pow((Math.abs(adaptedRed) * adaptation) / 100.0d, 0.42d);
        float powGreen = (float) Math.pow((Math.abs(adaptedGreen) * adaptation) / 100.0d, 0.42d);
        float powBlue = (float) Math.pow((Math.abs(adaptedBlue) * adaptation) / 100.0d, 0.42d);
        // Saturates toward ±400: a pow value of 27.13 gives exactly 200.
        float responseRed = ((Math.signum(adaptedRed) * 400.0f) * powRed) / (powRed + 27.13f);
        float responseGreen = ((Math.signum(adaptedGreen) * 400.0f) * powGreen) / (powGreen + 27.13f);
        float responseBlue = ((Math.signum(adaptedBlue) * 400.0f) * powBlue) / (powBlue + 27.13f);
        float redGreen = ((float) ((responseGreen * -12.0d) + (responseRed * 11.0d) + responseBlue)) / 11.0f;
        float yellowBlue = ((float) (responseRed + responseGreen - (responseBlue * 2.0d))) / 9.0f;
        float scaledGreen = responseGreen * 20.0f;
        float achromatic = ((21.0f * responseBlue) + ((responseRed * 20.0f) + scaledGreen)) / 20.0f;
        float luminance = ((responseRed * 40.0f) + scaledGreen + responseBlue) / 20.0f;
        // atan2 yields -180 to 180 degrees, so negatives are shifted into 0 to 360; e.g. -90
        // becomes 270.
        float degrees = ((float) Math.atan2(yellowBlue, redGreen)) * 180.0f / 3.1415927f;
        if (degrees < 0.0f) {
            degrees += 360.0f;
        } else if (degrees >= 360.0f) {
            degrees -= 360.0f;
        }
        float radians = (3.1415927f * degrees) / 180.0f;
        // Luminance equal to white/backgroundFactor makes the base 1 and gives lightness exactly
        // 100.
        float lightnessValue = ((float) Math.pow((luminance * conditions.backgroundFactor) / white, conditions.lightnessExponent * surround)) * 100.0f;
        float eccentricityHue = degrees < 20.14d ? 360.0f + degrees : degrees;
        // The hue factor cos(...)+3.8 lies between 2.8 and 4.8; it multiplies the opponent
        // magnitude divided by achromatic + 0.305.
        float chromaTerm = ((float) (Math.cos(((eccentricityHue * 3.141592653589793d) / 180.0d) + 2.0d) + 3.8d)) * 0.25f * 3846.1538f
                * conditions.chromaFactor * conditions.chromaticInduction
                * ((float) Math.sqrt((yellowBlue * yellowBlue) + (redGreen * redGreen))) / (achromatic + 0.305f);
        float alpha = ((float) Math.pow(1.64d - Math.pow(0.29d, conditions.backgroundRatio), 0.73d)) * ((float) Math.pow(chromaTerm, 0.9d));
        // Zero lightness gives zero chroma.
        float chromaValue = alpha * ((float) Math.sqrt(lightnessValue / 100.0d));
        // 43.85965 is 1/0.0228, so for small chromaScale·chroma the scaled chroma is close to
        // chromaScale·chroma.
        float scaledChroma = ((float) Math.log((chromaScale * chromaValue * 0.0228f) + 1.0f)) * 43.85965f;
        // astar and bstar are scaledChroma at the hue angle in Cartesian form; a hue of 90 puts
        // nearly all of it in bstar.
        return new CamColor(degrees, chromaValue, lightnessValue, (1.7f * lightnessValue) / ((0.007f * lightnessValue) + 1.0f), scaledChroma * ((float) Math.cos(radians)), scaledChroma * ((float) Math.sin(radians)));
    }

    /**
     * Nothing is converted from RGB: the given values are stored as they are and only the fourth
     * value, astar and bstar are derived, using DEFAULT's chromaScale.
     */
    public static CamColor fromJch(float lightness, float chroma, float hue) {
        BitmapDataLoader conditions = BitmapDataLoader.DEFAULT;
        float scaledChroma = ((float) Math.log((conditions.chromaScale * chroma) * 0.0228d + 1.0d)) * 43.85965f;
        float radians = (hue * 3.1415927f) / 180.0f;

        return new CamColor(hue, chroma, lightness, (1.7f * lightness) / ((0.007f * lightness) + 1.0f), ((float) Math.cos(radians)) * scaledChroma, scaledChroma * ((float) Math.sin(radians)));
    }

    public final int toInt(BitmapDataLoader conditions) {
        float alpha;
        // Zero chroma or zero lightness forces alpha to 0, which also avoids dividing by sqrt(0)
        // when lightness is 0.
        if (this.chroma == 0.0f || this.lightness == 0.0f) {
            alpha = 0.0f;
        } else {
            float currentLightness = this.lightness;

            alpha = this.chroma / (float) Math.sqrt(currentLightness / 100.0d);
        }
        double alphaValue = alpha;
        float backgroundRatio = conditions.backgroundRatio;
        float adaptation = conditions.adaptationFactor;
        // Undoes fromInt's alpha step: divide out the background-ratio term, then raise to 1/0.9.
        float t = (float) Math.pow(alphaValue / Math.pow(1.64d - Math.pow(0.29d, backgroundRatio), 0.73d), 1.1111111111111112d);
        double hueRadians = (this.hue * 3.1415927f) / 180.0f;
        float eccentricity = ((float) (Math.cos(2.0d + hueRadians) + 3.8d)) * 0.25f;
        float white = conditions.whiteResponse;
        float currentLightness = this.lightness;
        // Inverts fromInt's lightness formula by taking the 1/(surroundFactor·lightnessExponent)
        // root of lightness/100.
        float achromatic = white * ((float) Math.pow(currentLightness / 100.0d, 1.0d / conditions.surroundFactor / conditions.lightnessExponent));
        float p1 = eccentricity * 3846.1538f * conditions.chromaFactor * conditions.chromaticInduction;
        float p2 = achromatic / conditions.backgroundFactor;
        float sin = (float) Math.sin(hueRadians);
        float cos = (float) Math.cos(hueRadians);
        // With t = 0 gamma is 0, so aValue and bValue vanish and all three responses below equal
        // 460·p2/1403, a grey.
        float denominator = ((11.0f * t * cos) + (23.0f * p1)) + (108.0f * t * sin);
        float numerator = (0.305f + p2) * 23.0f * t;
        float gamma = numerator / denominator;
        float aValue = cos * gamma;
        float bValue = gamma * sin;
        float scaledP2 = 460.0f * p2;
        float redSum = (288.0f * bValue) + ((aValue * 451.0f) + scaledP2);
        float greenResponse = ((scaledP2 - (891.0f * aValue)) - (bValue * 261.0f)) / 1403.0f;
        float redResponse = redSum / 1403.0f;
        float blueResponse = ((scaledP2 - (220.0f * aValue)) - (bValue * 6300.0f)) / 1403.0f;
        // Solves the saturation step for its base, clamping negative results (when |response|
        // exceeds 400) to 0; 2.380952 is 1/0.42.
        float redBase = (float) Math.max(0.0d, (27.13d * Math.abs(redResponse)) / (400.0d - Math.abs(redResponse)));
        float redLinear = Math.signum(redResponse) * (100.0f / adaptation)
                * ((float) Math.pow(redBase, 2.380952380952381d));
        float greenBase = (float) Math.max(0.0d, (27.13d * Math.abs(greenResponse)) / (400.0d - Math.abs(greenResponse)));
        float greenLinear = Math.signum(greenResponse)
                * (100.0f / adaptation)
                * ((float) Math.pow(greenBase, 2.380952380952381d));
        float blueBase = (float) Math.max(0.0d, (27.13d * Math.abs(blueResponse))
                / (400.0d - Math.abs(blueResponse)));
        float blueLinear = Math.signum(blueResponse)
                * (100.0f / adaptation)
                * ((float) Math.pow(blueBase, 2.380952380952381d));
        float[] rgbFactors = conditions.rgbFactors;
        float coneRed = redLinear / rgbFactors[0];
        float coneGreen = greenLinear / rgbFactors[1];
        float coneBlue = blueLinear / rgbFactors[2];
        float[][] mXyz = BadgePositionValue.coneToXyz;
        float[] row = mXyz[0];
        float[] row2 = mXyz[1];
        float[] row3 = mXyz[2];
        return XyzColor.fromXyz(
                (row[0] * coneRed) + (row[1] * coneGreen) + (row[2] * coneBlue),
                (row2[0] * coneRed) + (row2[1] * coneGreen) + (row2[2] * coneBlue),
                (coneRed * row3[0]) + (coneGreen * row3[1]) + (coneBlue * row3[2]));
    }
}
