/*
 * Keeps one shared static Gson instance that knows custom adapters for geometry, point, route,
 * booking, location, venue and building types, and sends every parse and toJson call through it.
 * Adapters are kept in a map keyed by type. registerTypeAdapter adds to that map and rebuilds the
 * Gson, so later calls use the new adapter.
 */
package com.quadarix.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MPJsonParser {
	
	/**
	 * Declared before gson so that the map exists when gson's initializer calls initGson. Static
	 * fields initialize in textual order, so reversing them would leave the map null inside
	 * initGson.
	 */
	private static final HashMap typeAdapters = new HashMap();
	private	static Gson	gson = initGson();

	private static Gson buildGsonFromAdapters() {
		GsonBuilder builder = new GsonBuilder();
		for ( Map.Entry<Type, Object> entry: (Set<Map.Entry<Type, Object>>) typeAdapters.entrySet()) {
			builder.registerTypeAdapter( entry.getKey(), entry.getValue() );
		}
		return builder.create();
	}

	/**
	 * Fills the map with the built-in adapters and returns a new Gson. Calling it again puts fresh
	 * adapter instances in the map but does not assign the shared field.
	 */
	public static Gson initGson() {
		typeAdapters.put( MPGeometry.class, new MPLocationGeometryDeserializer() );
		typeAdapters.put( MPPolygonGeometry.class, new MPPolygonGeometry.GeoJSONFeatureAdapter() );
		typeAdapters.put( MPMultiPolygonGeometry.class, new MPMultiPolygonGeometry.GeoJSONFeatureAdapter() );
		typeAdapters.put( MPPoint.class, new MPPoint.GeoJSONFeatureAdapter() );
		typeAdapters.put( MPRouteStep.class, new MPRouteStep.MPRouteStepDeserializer() );
		typeAdapters.put( MPBooking.class, new MPBooking.MPBookingDeserializer() );
		typeAdapters.put( MPRouteResult.class, new MPRouteResult.MPRouteResultDeserializer() );
		typeAdapters.put( MPLocation.class, new MPLocation.MPLocationAdapter() );
		typeAdapters.put( MPVenue.class, new MPVenue.MPVenueDeserializer() );
		typeAdapters.put( MPBuilding.class, new MPBuilding.MPBuildingDeserializer());

		return buildGsonFromAdapters();
	}

	public static <T> T parse(String jsonStr, Class<T> targetClass) {
		return gson.fromJson(jsonStr, targetClass);
	}
	
	public static <T> T parse(String jsonStr, Type targetClass) {
		return gson.fromJson(jsonStr, targetClass);
	}

	public static <T> T parse(InputStream inputStream, Class<T> targetClass) {
		// The reader decodes with the platform default charset, and nothing here closes it or the
		// stream.
		return gson.fromJson( new InputStreamReader(inputStream), targetClass );
	}

	public static <T> T parse(InputStream inputStream, Type targetClass) {
		return gson.fromJson( new InputStreamReader(inputStream), targetClass );
	}

	public static <T> String toJson(T object) {
		return gson.toJson( object );
	}

	public static <T> String toJson(T object, Type targetType){
		return gson.toJson(object, targetType);
	}

	public static <T> String toJson( T object, Class<T> type ) {
		return gson.toJson( object, type );
	}

	public static void registerTypeAdapter(Type type, Object typeAdapter) {
		Object oldTypeAdapter = typeAdapters.put(type, typeAdapter);
		// This is a reference comparison: re-registering the very same adapter object skips the
		// rebuild, while a new or different object triggers one.
		if (oldTypeAdapter != typeAdapter) {
			//Rebuild the registered type adapter if a type adapter has been added or replaced
			gson = buildGsonFromAdapters();
		}
	}

	public static <T> T parse(JsonElement json, Class<T> targetClass) {
		return gson.fromJson( json, targetClass );
	}

	public static <T> T parse(JsonElement json, Type targetClass) {
		return gson.fromJson( json, targetClass );
	}
}
