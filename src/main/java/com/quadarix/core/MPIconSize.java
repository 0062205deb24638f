package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Dedicated class to provide icon's dimensions
 */
public class MPIconSize {
    /**
     * The explicit JSON keys keep Gson reading and writing "width" and "height" even if the fields
     * are renamed.
     */
    @SerializedName("width")
    final private int width;

    @SerializedName("height")
    final private int height;

    /**
     * Constructs new size.
     * @param width - The icon's width.
     * @param height - The icon's height.
     */
    public MPIconSize(int width, int height) {
        this.width  = width;
        this.height = height;
    }

    /**
     * Requires the exact same class, so a subclass instance never equals a plain MPIconSize. Both
     * fields take part, matching hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MPIconSize mpIconSize = (MPIconSize) o;
        return width == mpIconSize.getWidth() &&
                height == mpIconSize.getHeight();
    }

    /**
     * @return Icon's height.
     */
    public int getHeight() { return height; }

    /**
     * @return Icon's width.
     */
    public int getWidth() { return width; }

    @Override
    public int hashCode() {
        return Objects.hash(width, height);
    }

    /**
     * Scales new icon size by given scale factor.
     * @param scaleFactor The factor to scale about
     * @return A newly instance of {@link MPIconSize} representing the new bounds
     */
    public MPIconSize scaleUp(final Float scaleFactor) {
        // Each product is truncated toward zero by the int cast. For example, 25x15 scaled by 1.5
        // gives 37x22. Factors below 1 shrink the size. A null factor throws on unboxing.
        return new MPIconSize((int) (this.width * scaleFactor), (int) (height * scaleFactor));
    }

    @Override
    public String toString() {
        return "MPIconSize{" +
                "Width=" + width +
                ", Height=" + height +
                '}';
    }
}
