/*
 * Groups log events into one batch, written out as pretty-printed JSON together with session data
 * and an API key. The batch id comes from the session id when there is one and is otherwise a
 * random UUID, and equality and hashing use that id alone. Callers add events and poll
 * needsNewPackage to decide when to start another batch.
 */
package com.quadarix.log.model

import java.util.UUID

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.Json

@Serializable
data class LogPackage (
    @SerialName("sessionData")
    val sessionData: SessionData?,
    @SerialName("apiKey")
    val apiKey: String?) {


    companion object {
        /**
         * encodeDefaults makes packageId and entries appear in the output even though they are set
         * in the class body.
         */
        private val json = Json {
            prettyPrint = true
            encodeDefaults = true
        }
    }

    /**
     * Creation time in milliseconds, left out of the JSON, so a decoded package starts its age
     * count again.
     */
    @Transient
    private val packageStart = System.currentTimeMillis()

    @SerialName("packageId")
    val packageId: String = sessionData?.sessionId ?: UUID.randomUUID().toString()

    @SerialName("entries")
    val logEvents: MutableList<LogEvent> = ArrayList(2000)

    fun addEvent(event: LogEvent) {
        logEvents.add(event)
    }

    fun addEvent(vararg events: LogEvent) {
        logEvents.addAll(events)
    }

    fun addEvents(events : List<LogEvent>) {
        logEvents.addAll(events)
    }

    /**
     * Two packages for the same session compare equal even when their events differ.
     */
    override fun equals(other: Any?): Boolean {
        if(other is LogPackage){
            return other.packageId.equals(this.packageId)
        }
        return false
    }

    override fun hashCode(): Int {
        return packageId.hashCode()
    }

    private fun isPackageFull() : Boolean {
        return logEvents.size >= 2000
    }

    /**
     * Turns true once 60000 ms have passed since this instance was built.
     */
    private fun isPackageTooOld() : Boolean{
        return System.currentTimeMillis() - packageStart >= 60000L
    }

    /**
     * The add methods never check these limits, so the list grows past 2000 unless callers check
     * this first.
     */
    fun needsNewPackage() : Boolean {
        return isPackageFull() || isPackageTooOld()
    }

    fun getNumberOfLogEvents() : Int {
        return logEvents.size
    }

    fun toJson() : String {
        return json.encodeToString(serializer(), this)
    }
}
