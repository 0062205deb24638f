package allevan.draftcontent

import com.allevan.core.remotestate.RemoteStateEntry
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * The remote-state entry "draftContent" of the current project, sent at once: whether a draft
 * passcode is set.
 */
internal class PasscodeEntry(enabled: Boolean, json: Json) : RemoteStateEntry(
    "draftContent",
    json.parseToJsonElement(buildJsonObject { put("enabled", JsonPrimitive(enabled)) }.toString()),
    Scope.PROJECT,
    true
)
