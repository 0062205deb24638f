/*
 * One class serves as two callbacks, with untyped constructor fields that each method casts to
 * different types. The no-argument method reads them as a scheduler, a transport context and a
 * third object. The request method reads them as a request builder, a reference holding the
 * original request and an HTTP integration object that supplies the SDK logger. The fields are
 * cast only when a method runs, so an object built for one callback fails with ClassCastException
 * if the other is called.
 */
package app.sentry.requestbody

import io.sentry.SentryLevel
import kotlin.jvm.internal.Ref
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer

@Suppress("UNCHECKED_CAST")
class BufferedRequestBodyCallback(
    val requestFactory: Any?,
    val requestHolder: Any?,
    val sentryOptionsHolder: Any?
) : h8.b_2.a_2<Any?>, io.sentry.util.network.c_2.a_2<Request> {

    override fun o(): Any? {
        val scheduler = requestFactory as e8.c_2
        val transportContext = requestHolder as z7.k_2
        scheduler.d.F0(transportContext, sentryOptionsHolder as z7.o_2)
        scheduler.a.a(transportContext, 1)
        return null
    }

    // Reads the body into memory, puts an equivalent body back on the builder and parses the bytes.
    override fun a(req: Request): io.sentry.util.network.a_2? {
        // A request without a body returns null before the builder is touched.
        val newRequestBody = req.body ?: return null

        val buffer = Buffer()
        // Writing the body consumes it, so the bytes are kept and a new body is built from them
        // for the builder.
        newRequestBody.writeTo(buffer)

        val requestBytes = buffer.readByteArray(buffer.size)

        val bufferedBody = requestBytes.toRequestBody(
            newRequestBody.contentType()
        )

        (requestFactory as Request.Builder).method(
            (requestHolder as Ref.ObjectRef<Request>).element.method,
            bufferedBody
        )

        val contentType = newRequestBody.contentType()

        val sdkLogger = (sentryOptionsHolder as io.sentry.okhttp.g_2).a.w().logger

        return try {
            // With no content type, both the type string and the charset are null on input, so the
            // charset becomes "UTF-8".
            io.sentry.util.network.b_2.a(
                requestBytes,
                contentType?.toString(),
                contentType?.charset(qy.b_2.b)?.name() ?: "UTF-8",
                sdkLogger
            )
        } catch (e: Exception) {
            // The builder already has the buffered body, so the request keeps its body even when
            // parsing fails and null is returned.
            sdkLogger.log(SentryLevel.ERROR, "Failed to parse buffered request body: ${e.message}")
            null
        }
    }
}
