/*
 * Holds optional extrusion styling values mapped by Gson from JSON keys of the same names, and
 * lets them be layered. Every field is boxed, so null stands for a value that was not given. The
 * builder starts empty, from another style or from createDefault's output, overlays further styles
 * with mergeFrom, and build copies the accumulated values into a new instance.
 */
package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

class ExtrusionStyle2 {

	@SerializedName("visible")
	private Boolean visible;

	@SerializedName("color")
	private String color;

	@SerializedName("height")
	private Float height;

	@SerializedName("zoomFrom")
	private Float zoomFrom;

	@SerializedName("zoomTo")
	private Float zoomTo;

	@SerializedName("lightnessFactor")
	private Float lightnessFactor;

	/**
	 * The base fill color as a string in hex format eg "#ff0000" 
	 * 
	 */
	public String getColor() {
		return color;
	}

	/**
	 * The extrusion height
	 * 
	 */
	public Float getHeight() {
		return height;
	}

	public Float getLightnessFactor() {
		return lightnessFactor;
	}
	


	/**
	 * The zoom level from which the ExtrusionStyle is visible
	 * 
	 */
	public Float getZoomFrom() {
		return zoomFrom;
	}

	/**
	 * The zoom level until which the ExtrusionStyle is visible
	 * 
	 */
	public Float getZoomTo() {
		return zoomTo;
	}


	/**
	 * The basic extrusion visibility flag. The default is true
	 *
	 */
	public Boolean getVisible() {
		return visible;
	}

	public ExtrusionStyle2(Boolean visible, String color, Float height, Float zoomFrom, Float zoomTo, Float lightnessFactor) {
		this.visible = visible;
		this.color = color;
		this.height = height;
		this.zoomFrom = zoomFrom;
		this.zoomTo = zoomTo;
		this.lightnessFactor = lightnessFactor;
	}

	/**
	 * Leaves every field null; createDefault fills all six afterwards.
	 */
	public ExtrusionStyle2() {
	}

	/**
	 * Static factory method for a ExtrusionStyle object with values defined from default styling
	 * @return ExtrusionStyle object
	 */
	public static ExtrusionStyle2 createDefault(){
		// Sets every field, so a builder seeded from this result has no nulls left unless a later
		// setter passes one.
		ExtrusionStyle2 ret = new ExtrusionStyle2();
		ret.visible = true;
		ret.color = "#aeb9cb";
		ret.height = 2.25f;
		ret.zoomFrom = 16f;
		ret.zoomTo = 999f;
		ret.lightnessFactor = 0f;
		return ret;
	}


	public static class ExtrusionStyleBuilder {
		private Boolean visible;
		private String color;
		private Float height;
		private Float zoomFrom;
		private Float zoomTo;
		private Float lightnessFactor;

		public ExtrusionStyleBuilder() {
		}

		public ExtrusionStyleBuilder setColor(String color) {
			this.color = color;
			return this;
		}

		public ExtrusionStyleBuilder setHeight(Float height) {
			this.height = height;
			return this;
		}

		public ExtrusionStyleBuilder setVisible(Boolean visible) {
			this.visible = visible;
			return this;
		}

		public ExtrusionStyleBuilder setLightnessFactor(Float lightnessFactor) {
			this.lightnessFactor = lightnessFactor;
			return this;
		}

		public ExtrusionStyleBuilder setZoomFrom(Float zoomFrom) {
			this.zoomFrom = zoomFrom;
			return this;
		}

		public ExtrusionStyleBuilder setZoomTo(Float zoomTo) {
			this.zoomTo = zoomTo;
			return this;
		}

		/**
		 * Copies all six values as they are, nulls included, unlike mergeFrom which skips nulls.
		 */
		public ExtrusionStyleBuilder(ExtrusionStyle2 other){
			this.visible = other.getVisible();
			this.color = other.getColor();
			this.height = other.getHeight();
			this.zoomFrom = other.getZoomFrom();
			this.zoomTo = other.getZoomTo();
			this.lightnessFactor = other.getLightnessFactor();
		}

		/**
		 * Overlays only the non-null values of other onto this builder. Example: seeded from
		 * createDefault and merged with a style holding just color "#ff0000", the builder keeps
		 * height 2.25 and zoom 16 to 999 and changes only the color. Merge order sets precedence,
		 * since the last non-null value wins.
		 */
		public void mergeFrom( ExtrusionStyle2 other )
		{
			if( other.getVisible() != null )
			{
				this.visible = other.getVisible();
			}
			if( other.getColor() != null )
			{
				this.color = other.getColor();
			}
			if( other.getHeight() != null )
			{
				this.height = other.getHeight();
			}
			if( other.getZoomFrom() != null )
			{
				this.zoomFrom = other.getZoomFrom();
			}
			if( other.getZoomTo() != null )
			{
				this.zoomTo = other.getZoomTo();
			}
			if( other.getLightnessFactor() != null )
			{
				this.lightnessFactor = other.getLightnessFactor();
			}

		}


		/**
		 * Performs no checks, so fields never set stay null in the result.
		 */
		public ExtrusionStyle2 build() {
			return new ExtrusionStyle2(this.visible, this.color, this.height, this.zoomFrom, this.zoomTo, this.lightnessFactor);
		}
	}


}
