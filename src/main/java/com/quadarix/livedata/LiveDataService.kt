/*
 * Fetches live-data updates and details over HTTP with OkHttp and parses the JSON replies.
 * fetchTopicUpdates asks for one topic through a GET URL built from stateUrlTemplate, while
 * postTopicUpdates sends a list of topics in a JSON body. Both pass the response body to
 * parseUpdates and report to the BadgePositionValue resolver either a list of updates or an
 * MIError. fetchDetails asks for details for the API key that LiveDataManager holds, and passes
 * the result of parseLiveData, or null, to its listener. Every request builds a new OkHttpClient,
 * and its callbacks run later on OkHttp's threads rather than on the caller's thread.
 */
package com.quadarix.livedata

import com.google.gson.JsonArray
import com.google.gson.JsonIOException
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.quadarix.core.MPDebugLog
import com.quadarix.core.MPJsonParser
import com.quadarix.core.MPSharedConfig
import com.quadarix.core.MPUriTemplate
import com.quadarix.core.errors.MIError
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import de.ResponseText
import util.ErrorMessages
import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit

internal class LiveDataService {
    
    /**
     * Returns null when isTooShort rejects the input, or when the parser throws JsonIOException or
     * JsonSyntaxException, which are logged. Any other exception reaches the caller.
     */
    fun parseLiveData(liveDataResponse:String?) : ActiveLiveDataModel? {
        if(isTooShort(liveDataResponse)){
            return null;
        }
        val jsonStr = ResponseText.normalize(liveDataResponse);

        var  parsedResponse :ActiveLiveDataModel? = null;

        try {
            parsedResponse = MPJsonParser.parse(jsonStr, ActiveLiveDataModel::class.java)
        }catch (e: JsonIOException) {
            MPDebugLog.LogE(logTag, e.message);
        }catch (e: JsonSyntaxException) {
            MPDebugLog.LogE(logTag, e.message);
        }

        return parsedResponse;
    }

    fun parseUpdates(liveDataResponse:String?) : List<LiveUpdate>? {

        if(isTooShort(liveDataResponse)){
            return null;
        }
        val jsonStr = ResponseText.normalize(liveDataResponse);

        var  parsedResponse :List<LiveUpdate>?= null;

        // The anonymous TypeToken subclass keeps the generic ArrayList<LiveUpdate?> type at
        // runtime, so the parser builds LiveUpdate items rather than untyped maps.
        val type = object : TypeToken<ArrayList<LiveUpdate?>?>() {}.type

        try {
            parsedResponse = MPJsonParser.parse(jsonStr, type)
        }catch (e: JsonIOException) {
            MPDebugLog.LogE(logTag, e.message);
        }catch (e: JsonSyntaxException) {
            MPDebugLog.LogE(logTag, e.message);
        }

        return parsedResponse;
    }

    /**
     * Example: for the topic "a b" and a non-null onlyModifiedSince, the template grows to
     * ".../api/state?topic={topic}&onlyModifiedSince={onlyModifiedSince}", and {topic} is filled
     * with "a+b", because URLEncoder encodes a space as a plus sign.
     */
    fun fetchTopicUpdates(topic: String?, onlyModifiedSince: String?, resolver: BadgePositionValue) {
        var urlTemplate: String? = stateUrlTemplate
        val templateValues = HashMap<String?, String>(2)
        val template = MPUriTemplate()
        if (onlyModifiedSince != null) {
            // This uses "&" because the base template already opens the query string with
            // "?topic=".
            urlTemplate += "&onlyModifiedSince={onlyModifiedSince}"
            templateValues["onlyModifiedSince"] = onlyModifiedSince
        }
        var query = ""
        try {
            query = URLEncoder.encode(topic, StandardCharsets.UTF_8.displayName())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        templateValues["topic"] = query

        template.setTemplate(urlTemplate)
        val requestUrl: String? = template.generate(templateValues)
        val request: Request = Request.Builder().url(requestUrl!!).build()

        // Connect and call timeouts of 100 seconds apply only to this GET request. A timeout
        // arrives in onFailure as an IOException.
        OkHttpClient.Builder().connectTimeout(100, TimeUnit.SECONDS).callTimeout(100, TimeUnit.SECONDS).build()
            .newCall(request)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    MPDebugLog.LogE(logTag, "Call failed - " + call)
                    // The IOException is not passed on. The resolver gets the same 6005 code that
                    // a body it can't parse produces.
                    resolver.onResult(null, MIError(6005))
                }

                override fun onResponse(call: Call, response: Response) {
                    val isSuccessful = response.isSuccessful
                    val code = response.code
                    if (isSuccessful) {
                        // string() reads the whole body into memory, and a body can be read only
                        // once.
                        val updates = parseUpdates(response.body!!.string())
                        if (updates != null) {
                            resolver.onResult(updates, null)
                        } else {
                            resolver.onResult(null, MIError(6005))
                        }
                    } else {
                        MPDebugLog.LogE(
                            logTag,
                            ErrorMessages.formatHttpError(
                                code, "HTTP Error: ",
                                "url: "
                            ).append(request.url).toString()
                        )
                        var error: MIError? = null
                        // A 304 lands here because isSuccessful covers only 200–299. Any code
                        // other than these three is logged and reported as a failed call.
                        when (code) {
                            // A 403 is the only case that keeps the HTTP status in the MIError.
                            403 -> error = MIError(100, code)
                            400 -> error =
                                MIError(20, "Topic sent to server was invalid")

                            304 -> error =
                                MIError(6004, "Live data not modified")

                            else -> error = MIError(6005)
                        }
                        // The when statement has an else branch, so error is always set here. In
                        // every branch of onResponse the resolver is called exactly once.
                        if (error != null) {
                            resolver.onResult(null, error)
                        }
                    }
                    // Closing releases the connection. It runs after the success branch and after
                    // the error branch.
                    response.close()
                }
            })
    }

    /**
     * Handles the response exactly as fetchTopicUpdates does, but sends the topics in a JSON body,
     * so they need no URL encoding. It also uses OkHttp's default timeouts instead of the
     * 100-second ones.
     */
    fun postTopicUpdates(
        topics: List<String>,
        onlyModifiedSince: String?,
        resolver: BadgePositionValue
    ) {
        // This URL reads MPSharedConfig.liveDataApi on every call.
        val requestUrl: String = ("${MPSharedConfig.liveDataApi}/api/state")

        val requestBodyString = buildTopicsJson(topics, onlyModifiedSince)
        val requestBodyMediaType: MediaType = "application/json".toMediaType()
        val requestBody: RequestBody = requestBodyString.toRequestBody(requestBodyMediaType)

        val request: Request = Request.Builder().url(requestUrl).method("POST", requestBody).build()


        OkHttpClient.Builder().build()
            .newCall(request)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    MPDebugLog.LogE(logTag, "Call failed - $call")
                    resolver.onResult(null, MIError(6005))
                }

                override fun onResponse(call: Call, response: Response) {
                    val isSuccessful = response.isSuccessful
                    val code = response.code
                    if (isSuccessful) {
                        val updates = parseUpdates(response.body!!.string())
                        if (updates != null) {
                            resolver.onResult(updates, null)
                        } else {
                            resolver.onResult(null, MIError(6005))
                        }
                    } else {
                        MPDebugLog.LogE(
                            logTag,
                            ErrorMessages.formatHttpError(
                                code, "HTTP Error: ",
                                "url: "
                            ).append(request.url).toString()
                        )
                        var error: MIError? = null
                        when (code) {
                            403 -> error = MIError(100, code)

                            400 -> error =
                                MIError(20, "Topics sent to server was invalid")

                            304 -> error =
                                MIError(6004, "Live data not modified")

                            else -> error = MIError(6005)
                        }
                        if (error != null) {
                            resolver.onResult(null, error)
                        }
                    }
                    response.close()
                }
            })
    }
    
    /**
     * The listener gets null after a network failure, after a non-2xx status and after a body that
     * can't be parsed, so a caller can't tell these cases apart. The API key is added to the path
     * without URL encoding.
     */
    fun fetchDetails(listener: OnActiveLiveDataResultListener) {

        val requestUrl: String = MPSharedConfig.liveDataApi + "/api/livedata/details/" + LiveDataManager.getInstance().getApiKey()

        val request: Request = Request.Builder().url(requestUrl).build()

        OkHttpClient.Builder().build()
            .newCall(request)
            .enqueue(object : Callback {

                override fun onFailure(call: Call, e: IOException) {
                    listener.onDataReceived(null)
                }

                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful) {
                        val data: ActiveLiveDataModel? = parseLiveData(response.body!!.string())
                        listener.onDataReceived(data)
                    } else {
                        listener.onDataReceived(null)
                    }
                    response.close()
                }
            })


    }

    companion object {
        private val logTag: String  = "d"
        /**
         * This value is computed once, when the companion object is first used. After that,
         * changes to MPSharedConfig.liveDataApi reach postTopicUpdates and fetchDetails but not
         * fetchTopicUpdates.
         */
        private val stateUrlTemplate = MPSharedConfig.liveDataApi + "/api/state?topic={topic}"

        @JvmStatic
        fun isTooShort(jsonStr: String?) : Boolean {
            return jsonStr == null || jsonStr.length < 2
        }
    }

    /**
     * Example: topics ["a","b"] with ifModifiedSince "x" build an object holding ifModifiedSince
     * "x" and topics ["a","b"].
     */
    private fun buildTopicsJson(topics: List<String>, ifModifiedSince: String?): String {
        val rootObj = JsonObject()
        // When the value is null, the key is left out rather than written as JSON null.
        if (ifModifiedSince != null)
            rootObj.addProperty("ifModifiedSince", ifModifiedSince)
        val topicsItem = JsonArray()
        for (topic in topics) {
            topicsItem.add(topic)
        }
        rootObj.add("topics", topicsItem)
        return MPJsonParser.toJson(rootObj)
    }

}
