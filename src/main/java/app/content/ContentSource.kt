package app.content

/**
 * The content (CMS) server's client, "coreAPI" to its callers. It is created by the
 * TimeoutApiFactory; no server is reachable here, so it may stay unbound.
 */
interface ContentSource {
    /**
     * Registers this installation for the OTA project [otaId]; [authorization] is the header value,
     * "Token <passcode>" for draft content.
     */
    suspend fun register(otaId: String, authorization: String)
}
