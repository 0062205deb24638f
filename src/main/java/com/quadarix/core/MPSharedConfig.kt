package com.quadarix.core

/**
 * The base URLs of the SDK's servers. They are settings: an app (or a test) points them at its
 * own servers before loading, e.g. `MPSharedConfig.venueDataApi = "http://127.0.0.1:8080"`.
 * Values carry no trailing slash.
 */
object MPSharedConfig {

    /** Solution, venue, building, location, graph and route layer data ("/sync/..."). */
    @JvmStatic
    var venueDataApi: String = "https://api.venuedata.example"

    /** API key validation ("/{key}/api/validateapikey"). */
    @JvmStatic
    var platformApi: String = "https://api.platform.example"

    /** The gateway ("/{key}/api", directions, distance matrix). */
    @JvmStatic
    var gatewayApi: String = "https://api.quadarix.com"

    /** The live-data REST service ("/api/state", "/api/livedata/details/{key}"). */
    @JvmStatic
    var liveDataApi: String = "https://liveapi.platform.example"

    /**
     * Raster floor tiles, with {apiKey}, {style}, {version}, {floor}, {z}, {x} and {y}.
     */
    @JvmStatic
    var tilesUrlTemplate: String = "https://tiles.platform.example/{apiKey}/{style}/v{version}_l{floor}_z{z}_x{x}_y{y}.png"

    /**
     * Points every server at one base URL (no trailing slash), the setting that the wayfinding
     * configuration's serversUrl gives, e.g. a stand-in on this machine.
     */
    @JvmStatic
    fun pointAt(baseUrl: String) {
        venueDataApi = baseUrl
        platformApi = baseUrl
        gatewayApi = baseUrl
        liveDataApi = baseUrl
        tilesUrlTemplate = "$baseUrl/tiles/{apiKey}/{style}/v{version}_l{floor}_z{z}_x{x}_y{y}.png"
    }
}
