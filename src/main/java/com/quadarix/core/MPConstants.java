/*
 * Holds shared regex patterns for ids, URLs and text cleanup, and the z-index layout that stacks
 * map content from tile layers at the bottom to the positioning marker at the top. The ranges are
 * built in a static block, where each lower bound is the previous range's upper bound plus a gap.
 * The single z-index values sit inside or between those ranges.
 */
package com.quadarix.core;

import android.util.Range;

import java.util.regex.Pattern;

public class MPConstants {
	static final Pattern objectIdPattern            = Pattern.compile( "[0-9a-fA-F]{24}" ); // 24 hex digit id
	static final Pattern imageExtensionPattern      = Pattern.compile( "webp+|png+|jpg+|jpeg+" );
	static final Pattern namePlaceholderPattern     = Pattern.compile( "\\{\\{[nN]ame\\}\\}" );
	static final Pattern roomIdPlaceholderPattern   = Pattern.compile( "\\{\\{[rR]oom[iI]d\\}\\}|\\{\\{[eE]xternal[iI]d\\}\\}" );
	/**
	 * Matches a question mark or ampersand followed directly by scale=, so the parameter is found
	 * whether it comes first or later in a query string.
	 */
	static final Pattern scaleParamPattern          = Pattern.compile("[\\?\\&]{1}scale=");
	static final Pattern integerPattern             = Pattern.compile("[-]?[0-9]+");
	static final Pattern commaPattern               = Pattern.compile(",", Pattern.LITERAL);
	/**
	 * Matches runs of two or more whitespace characters, or one or more tabs; a single space is
	 * left alone.
	 */
	static final Pattern whitespacePattern          = Pattern.compile("\\s{2,}|\\t+");
	static final Pattern stepTypePattern            = Pattern.compile("steps|elevator|escalator");
	static final Pattern baseUrlPattern             = Pattern.compile("(http[s]?://[\\w-.]+[/])");
	public static final Pattern IMAGE_ENDPOINT      = Pattern.compile("^(?:https?:\\/\\/)?(?:[^@\\/\\n]+@)?(?:www\\.)?(?:image|media)(?:.dev)?.mapsindoors([^:\\/?\\n]+).*");


	/*
	 * Marker and Overlay Z-index ranges.
	 * These are used to place markers and overlays in different z-index layers.
	 * The order of the layers are from the least important to the most important
	 * content.
	 */
	public static final Range<Integer> ZINDEX_RANGE_FOR_ALL_QUADARIX_CONTENT;
	public static final Range<Integer> ZINDEX_RANGE_FOR_QUADARIX_TILE_LAYERS;
	public static final Range<Integer> ZINDEX_RANGE_FOR_POLYGON_OVERLAYS;
	public static final Range<Integer> ZINDEX_RANGE_FOR_2D_MODELS;
	public static final Range<Integer> ZINDEX_RANGE_FOR_LOCATION_MARKERS;

	static {
		// The overall span is 1000-43000: tiles 1000-10000, polygon overlays 11000-17000, 2D
		// models 21000-30000 and location markers 31000-40000. Order matters, because each later
		// range reads the previous one's upper bound, and Range rejects a lower bound above its
		// upper bound.
		ZINDEX_RANGE_FOR_ALL_QUADARIX_CONTENT = new Range<>(1000, 43000);
		ZINDEX_RANGE_FOR_QUADARIX_TILE_LAYERS = new Range<>(ZINDEX_RANGE_FOR_ALL_QUADARIX_CONTENT.getLower(), 10000);
		ZINDEX_RANGE_FOR_POLYGON_OVERLAYS        = new Range<>(ZINDEX_RANGE_FOR_QUADARIX_TILE_LAYERS.getUpper() + 1000, 17000);
		ZINDEX_RANGE_FOR_2D_MODELS               = new Range<>(ZINDEX_RANGE_FOR_POLYGON_OVERLAYS.getUpper() + 4000, 30000);
		ZINDEX_RANGE_FOR_LOCATION_MARKERS        = new Range<>(ZINDEX_RANGE_FOR_2D_MODELS.getUpper() + 1000, 40000);
	}

	/**
	 * These two sit in the gap between polygon overlays (up to 17000) and 2D models (from 21000),
	 * so highlights draw above polygons but below models.
	 */
	public static final int ZINDEX_FOR_BUILDING_OUTLINE_HIGHLIGHT    = 19000;
	public static final int ZINDEX_FOR_LOCATION_OUTLINE_HIGHLIGHT    = 20000;
	/**
	 * 30500 lies between the end of the 2D model range (30000) and the start of the marker range
	 * (31000).
	 */
	public static final int ZINDEX_FOR_DIRECTIONS_POLYLINE            = 30500;
	/**
	 * These three are above the marker range, which ends at 40000; the positioning marker takes
	 * 43000, the top of the overall range.
	 */
	public static final int ZINDEX_FOR_DIRECTIONS_MARKERS             = 41000;
	public static final int ZINDEX_FOR_POSITIONING_ACCURACY_CIRCLE    = 42000;
	public static final int ZINDEX_FOR_POSITIONING_MARKER             = 43000;

	@Deprecated
	public static final int ZINDEX_FOR_LOCATION_MARKERS               = 34000;

	/**
	 * 18000 also falls in the gap between polygon overlays and the highlight values.
	 */
	public static final int ZINDEX_RANGE_FOR_FLOORPLAN_POLYGON        = 18000;

	public static final double UNCONFINED_ZOOM_LEVEL = 999;
}
