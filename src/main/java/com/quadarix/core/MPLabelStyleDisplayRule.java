/*
 * Holds one label style as Gson reads it from display rule JSON, with nullable fields so an unset
 * value can be told apart from a set one. The builder merges rules: start it from a base rule,
 * call overrule with each more specific rule in turn, then build a rule that holds, for each
 * field, the last non-null value. createDefault gives a base for that chain with every field
 * filled except bearing and graphic.
 */
package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

/**
 * How a label is drawn: text size, colour and opacity, halo colour, width and blur, bearing,
 * position relative to the icon and an optional background graphic. Unset values (null) are taken
 * from the parent rule.
 */
class MPLabelStyleDisplayRule {

    /**
     * Every field is a boxed or object type, so null can mean unset and let a parent rule supply
     * the value.
     */
    @SerializedName("textSize")
    private Integer textSize;
    @SerializedName("textColor")
    private String textColor;
    @SerializedName("textOpacity")
    private Float textOpacity;
    @SerializedName("haloColor")
    private String haloColor;
    @SerializedName("haloWidth")
    private Integer haloWidth;
    @SerializedName("haloBlur")
    private Integer haloBlur;
    @SerializedName("bearing")
    private Float bearing;
    @SerializedName("position")
    private MPLabelPosition position;
    @SerializedName("graphic")
    private MPLabelGraphic graphic;

    /**
     * Used by Gson and createDefault; every field starts null.
     */
    public MPLabelStyleDisplayRule() {
    }

    /** The defaults of the SDK: 20 px black text on a white 1 px halo, to the right of the icon. */
    public static MPLabelStyleDisplayRule createDefault() {
        MPLabelStyleDisplayRule rule = new MPLabelStyleDisplayRule();
        rule.textSize = 20;
        rule.textColor = "#000000";
        rule.textOpacity = 1f;
        rule.haloColor = "#FFFFFF";
        rule.haloWidth = 1;
        rule.haloBlur = 1;
        // bearing and graphic stay null here, so a merged rule gets them only from a rule that
        // sets them.
        rule.position = MPLabelPosition.RIGHT;
        return rule;
    }

    public Integer getTextSize() {
        return textSize;
    }

    public String getTextColor() {
        return textColor;
    }

    public Float getTextOpacity() {
        return textOpacity;
    }

    public String getHaloColor() {
        return haloColor;
    }

    public Integer getHaloWidth() {
        return haloWidth;
    }

    public Integer getHaloBlur() {
        return haloBlur;
    }

    public Float getBearing() {
        return bearing;
    }

    public MPLabelPosition getPosition() {
        return position;
    }

    public MPLabelGraphic getGraphic() {
        return graphic;
    }

    public static class Builder {
        private Integer textSize;
        private String textColor;
        private Float textOpacity;
        private String haloColor;
        private Integer haloWidth;
        private Integer haloBlur;
        private Float bearing;
        private MPLabelPosition position;
        private MPLabelGraphic graphic;

        public Builder() {
        }

        /** Starts from the values of the given rule (none for null). */
        public Builder(MPLabelStyleDisplayRule rule) {
            // A null rule gives an empty builder, the same as the no-argument constructor.
            if (rule != null) {
                overrule(rule);
            }
        }

        /** Takes the non-null values of the given rule; the last non-null value wins. */
        public void overrule(MPLabelStyleDisplayRule rule) {
            if (rule == null) {
                return;
            }
            // For example, a builder holding textSize 20 and textColor #000000, overruled by a
            // rule with textSize 14 and textColor null, ends with 14 and #000000. overrule can
            // never clear a value back to null.
            if (rule.textSize != null) textSize = rule.textSize;
            if (rule.textColor != null) textColor = rule.textColor;
            if (rule.textOpacity != null) textOpacity = rule.textOpacity;
            if (rule.haloColor != null) haloColor = rule.haloColor;
            if (rule.haloWidth != null) haloWidth = rule.haloWidth;
            if (rule.haloBlur != null) haloBlur = rule.haloBlur;
            if (rule.bearing != null) bearing = rule.bearing;
            if (rule.position != null) position = rule.position;
            if (rule.graphic != null) graphic = rule.graphic;
        }

        public Builder setTextSize(Integer textSize) {
            // Unlike overrule, the setters also store null, which clears the value so it is left
            // unset in the built rule.
            this.textSize = textSize;
            return this;
        }

        public Builder setTextColor(String textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setTextOpacity(Float textOpacity) {
            this.textOpacity = textOpacity;
            return this;
        }

        public Builder setHaloColor(String haloColor) {
            this.haloColor = haloColor;
            return this;
        }

        public Builder setHaloWidth(Integer haloWidth) {
            this.haloWidth = haloWidth;
            return this;
        }

        public Builder setHaloBlur(Integer haloBlur) {
            this.haloBlur = haloBlur;
            return this;
        }

        public Builder setBearing(Float bearing) {
            this.bearing = bearing;
            return this;
        }

        public Builder setPosition(MPLabelPosition position) {
            this.position = position;
            return this;
        }

        public Builder setGraphic(MPLabelGraphic graphic) {
            this.graphic = graphic;
            return this;
        }

        public MPLabelStyleDisplayRule build() {
            // Copies the current values into a new rule, so later builder calls do not change
            // rules already built. graphic is shared by reference, not copied.
            MPLabelStyleDisplayRule rule = new MPLabelStyleDisplayRule();
            rule.textSize = textSize;
            rule.textColor = textColor;
            rule.textOpacity = textOpacity;
            rule.haloColor = haloColor;
            rule.haloWidth = haloWidth;
            rule.haloBlur = haloBlur;
            rule.bearing = bearing;
            rule.position = position;
            rule.graphic = graphic;
            return rule;
        }

        public MPLabelStyleDisplayRule buildRule() {
            // Same as build(): returns a new rule on each call.
            return build();
        }
    }
}
