/*
 * Fills, once at class load, a static map from lowercase color keywords to packed 0xRRGGBB
 * integers matching the CSS named colors, so aliceblue is 15792383 = 0xF0F8FF. Lookups are plain
 * HashMap gets, so they are case-sensitive, and a name with other casing or with spaces finds
 * nothing.
 */
package app.util;

import core.MapUtils;

import java.util.HashMap;

public final class NamedColors {
    // Color keywords mapped to their RGB values
    public static final HashMap<String, Integer> colors = new HashMap<>();

    static {
        // Each putPair call supplies two entries: the first number goes with the first name and
        // the second number with the second name, here aliceblue 0xF0F8FF and antiquewhite
        // 0xFAEBD7.
        MapUtils.putPair(15792383, colors, "aliceblue", 16444375, "antiquewhite");
        // Aqua and cyan share one boxed value, 65535 = 0x00FFFF, because both keywords name the
        // same color; other synonym pairs below are stored the same way.
        Integer cyan = 65535;
        colors.put("aqua", cyan);
        colors.put("aquamarine", 8388564);
        MapUtils.putPair(15794175, colors, "azure", 16119260, "beige");
        // Black maps to 0, so a zero result is a real color; a missing name shows up as a null get
        // or a false containsKey, never as zero.
        MapUtils.putPair(16770244, colors, "bisque", 0, "black");
        // Blue is 255 = 0x0000FF, which puts the blue channel in the lowest byte and red in the
        // highest.
        MapUtils.putPair(16772045, colors, "blanchedalmond", 255, "blue");
        MapUtils.putPair(9055202, colors, "blueviolet", 10824234, "brown");
        MapUtils.putPair(14596231, colors, "burlywood", 6266528, "cadetblue");
        MapUtils.putPair(8388352, colors, "chartreuse", 13789470, "chocolate");
        MapUtils.putPair(16744272, colors, "coral", 6591981, "cornflowerblue");
        MapUtils.putPair(16775388, colors, "cornsilk", 14423100, "crimson");
        colors.put("cyan", cyan);
        colors.put("darkblue", 139);
        MapUtils.putPair(35723, colors, "darkcyan", 12092939, "darkgoldenrod");
        // The gray shades are stored under both the gray and grey spellings, so either lookup
        // succeeds.
        Integer darkGray = 11119017;
        colors.put("darkgray", darkGray);
        colors.put("darkgreen", 25600);
        colors.put("darkgrey", darkGray);
        colors.put("darkkhaki", 12433259);
        MapUtils.putPair(9109643, colors, "darkmagenta", 5597999, "darkolivegreen");
        MapUtils.putPair(16747520, colors, "darkorange", 10040012, "darkorchid");
        MapUtils.putPair(9109504, colors, "darkred", 15308410, "darksalmon");
        MapUtils.putPair(9419919, colors, "darkseagreen", 4734347, "darkslateblue");
        Integer darkSlateGray = 3100495;
        colors.put("darkslategray", darkSlateGray);
        colors.put("darkslategrey", darkSlateGray);
        colors.put("darkturquoise", 52945);
        colors.put("darkviolet", 9699539);
        MapUtils.putPair(16716947, colors, "deeppink", 49151, "deepskyblue");
        Integer dimGray = 6908265;
        colors.put("dimgray", dimGray);
        colors.put("dimgrey", dimGray);
        colors.put("dodgerblue", 2003199);
        colors.put("firebrick", 11674146);
        MapUtils.putPair(16775920, colors, "floralwhite", 2263842, "forestgreen");
        // Fuchsia and magenta share 16711935 = 0xFF00FF.
        Integer magenta = 16711935;
        colors.put("fuchsia", magenta);
        colors.put("gainsboro", 14474460);
        MapUtils.putPair(16316671, colors, "ghostwhite", 16766720, "gold");
        colors.put("goldenrod", 14329120);
        // Gray is 8421504 = 0x808080, which is smaller than darkgray at 11119017 = 0xA9A9A9, so
        // the keyword darkgray names the lighter shade.
        Integer gray = 8421504;
        colors.put("gray", gray);
        MapUtils.putPair(32768, colors, "green", 11403055, "greenyellow");
        colors.put("grey", gray);
        colors.put("honeydew", 15794160);
        MapUtils.putPair(16738740, colors, "hotpink", 13458524, "indianred");
        MapUtils.putPair(4915330, colors, "indigo", 16777200, "ivory");
        MapUtils.putPair(15787660, colors, "khaki", 15132410, "lavender");
        MapUtils.putPair(16773365, colors, "lavenderblush", 8190976, "lawngreen");
        MapUtils.putPair(16775885, colors, "lemonchiffon", 11393254, "lightblue");
        MapUtils.putPair(15761536, colors, "lightcoral", 14745599, "lightcyan");
        colors.put("lightgoldenrodyellow", 16448210);
        Integer lightGray = 13882323;
        colors.put("lightgray", lightGray);
        colors.put("lightgreen", 9498256);
        colors.put("lightgrey", lightGray);
        MapUtils.putPair(16758465, colors, "lightpink", 16752762, "lightsalmon");
        MapUtils.putPair(2142890, colors, "lightseagreen", 8900346, "lightskyblue");
        Integer lightSlateGray = 7833753;
        colors.put("lightslategray", lightSlateGray);
        colors.put("lightslategrey", lightSlateGray);
        colors.put("lightsteelblue", 11584734);
        colors.put("lightyellow", 16777184);
        // Lime is full green, 65280 = 0x00FF00, while green is only 32768 = 0x008000.
        MapUtils.putPair(65280, colors, "lime", 3329330, "limegreen");
        colors.put("linen", 16445670);
        colors.put("magenta", magenta);
        MapUtils.putPair(8388608, colors, "maroon", 6737322, "mediumaquamarine");
        MapUtils.putPair(205, colors, "mediumblue", 12211667, "mediumorchid");
        MapUtils.putPair(9662683, colors, "mediumpurple", 3978097, "mediumseagreen");
        MapUtils.putPair(8087790, colors, "mediumslateblue", 64154, "mediumspringgreen");
        MapUtils.putPair(4772300, colors, "mediumturquoise", 13047173, "mediumvioletred");
        MapUtils.putPair(1644912, colors, "midnightblue", 16121850, "mintcream");
        MapUtils.putPair(16770273, colors, "mistyrose", 16770229, "moccasin");
        MapUtils.putPair(16768685, colors, "navajowhite", 128, "navy");
        MapUtils.putPair(16643558, colors, "oldlace", 8421376, "olive");
        MapUtils.putPair(7048739, colors, "olivedrab", 16753920, "orange");
        MapUtils.putPair(16729344, colors, "orangered", 14315734, "orchid");
        MapUtils.putPair(15657130, colors, "palegoldenrod", 10025880, "palegreen");
        MapUtils.putPair(11529966, colors, "paleturquoise", 14381203, "palevioletred");
        MapUtils.putPair(16773077, colors, "papayawhip", 16767673, "peachpuff");
        MapUtils.putPair(13468991, colors, "peru", 16761035, "pink");
        MapUtils.putPair(14524637, colors, "plum", 11591910, "powderblue");
        // Red is 16711680 = 0xFF0000, with the red channel shifted up 16 bits.
        MapUtils.putPair(8388736, colors, "purple", 16711680, "red");
        MapUtils.putPair(12357519, colors, "rosybrown", 4286945, "royalblue");
        MapUtils.putPair(9127187, colors, "saddlebrown", 16416882, "salmon");
        MapUtils.putPair(16032864, colors, "sandybrown", 3050327, "seagreen");
        MapUtils.putPair(16774638, colors, "seashell", 10506797, "sienna");
        MapUtils.putPair(12632256, colors, "silver", 8900331, "skyblue");
        colors.put("slateblue", 6970061);
        Integer slateGray = 7372944;
        colors.put("slategray", slateGray);
        colors.put("slategrey", slateGray);
        colors.put("snow", 16775930);
        MapUtils.putPair(65407, colors, "springgreen", 4620980, "steelblue");
        MapUtils.putPair(13808780, colors, "tan", 32896, "teal");
        MapUtils.putPair(14204888, colors, "thistle", 16737095, "tomato");
        MapUtils.putPair(4251856, colors, "turquoise", 15631086, "violet");
        // Values use only the low 24 bits and carry no alpha byte. The largest is white, 16777215
        // = 0xFFFFFF, so a caller that needs an opaque ARGB color has to add the alpha itself.
        MapUtils.putPair(16113331, colors, "wheat", 16777215, "white");
        MapUtils.putPair(16119285, colors, "whitesmoke", 16776960, "yellow");
        // The map stays a public, mutable HashMap, so a put made elsewhere changes the color for
        // every reader.
        colors.put("yellowgreen", 10145074);
    }
}
