package com.quadarix.core.errors;

/**
 * Named SDK errors, each with the numeric code carried by MIError.
 * The data loader codes follow the loaders' own numbering (load error = retry code + 1).
 */
public enum MIErrorEnum {
    UNKNOWN_ERROR(1, "Unknown error"),
    SDK_NOT_INITIALIZED(2, "QuadaRix SDK hasn't been initialized"),
    NETWORK_ERROR(10, "Network error"),
    DATALOADER_LOCATIONS_NETWORK_ERROR(1014, "Could not load locations"),
    DATALOADER_LOCATION_DATA_SOURCES_ERROR(1015, "Could not load location data sources"),
    ROUTING_ROUTE_RESULT_PARSE_ERROR(3005, "Could not parse the route result"),
    ROUTING_DISTANCE_MATRIX_RESPONSE_ERROR(3009, "Invalid distance matrix response");

    public final int code;
    public final String message;

    MIErrorEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
