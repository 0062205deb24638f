package app.ticketing

import app.localstorage.StorageKey
import app.localstorage.TemplateParser
import app.text.parser.parseString
import app.ticketing.di.CalrerelApi
import com.allevan.ticketing.providers.calrerel.CalrerelRequest
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * The ticketing API over Retrofit and OkHttp, answered by a local fake interceptor instead of a
 * server.
 */
class CalrerelApiTest {

    private val requests = mutableListOf<Request>()

    private fun api(body: String): CalrerelApi {
        val fake = Interceptor { chain ->
            requests.add(chain.request())
            Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .body(body.toResponseBody("application/json".toMediaType()))
                .build()
        }
        val json = Json { ignoreUnknownKeys = true }
        return Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(OkHttpClient.Builder().addInterceptor(fake).build())
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(CalrerelApi::class.java)
    }

    @Test
    fun ticketsAreParsedAndVoidTicketsCanBeDropped() = runBlocking {
        val api = api(
            """{"tickets":[
              {"name":"Weekend pass","id":"A1","void":false,"event_start_time_iso":"2026-07-01T10:00:00-04:00"},
              {"name":"Old pass","id":"B2","void":true}
            ]}"""
        )
        val fetched = api.fetchTickets(url = "http://localhost/api/tickets", authorization = "Basic azphQGI=")
        assertEquals(2, fetched.tickets.size)
        assertEquals(null, fetched.tickets[1].startDate)
        val kept = fetched.tickets.filter { !it.voided }
        assertEquals(listOf("A1"), kept.map { it.id })
        assertEquals("2026-07-01T10:00:00-04:00", kept[0].startDate)
        assertEquals("Basic azphQGI=", requests.single().header("Authorization"))
        assertEquals("/api/tickets", requests.single().url.encodedPath)
    }

    @Test
    fun magicLinkBodyUsesServerKeysAndTokenIsVerified() = runBlocking {
        api("").sendMagicLink(
            url = "http://localhost/api/member/magic-link",
            authorization = "client-key",
            body = CalrerelRequest.MagicLinkBody(email = "a@b.c", link = "https://app/link"),
        )
        val sent = Buffer().also { requests.single().body!!.writeTo(it) }.readUtf8()
        assertEquals("""{"user_email":"a@b.c","link":"https://app/link"}""", sent)

        val verified = api("""{"data":{"id":"7","attributes":{"email":"a@b.c","validation_token":"tok"}}}""")
            .verifyToken("http://localhost/api/member/time-token", "client-key", CalrerelRequest.TokenBody("t"))
        assertEquals("tok", verified.data.attributes.validationToken)
    }

    @Test
    fun urlTemplatesParseIntoSegments() {
        // Outside templates the grammar takes only whitespace and "=".
        val url = "{user/email} = {code['id']?}"
        val segments = parseString(url, TemplateParser.segmentParser)
        assertEquals(2, segments.size)
        assertEquals(StorageKey("user/email"), segments[0].key)
        assertFalse(segments[0].flagged)
        assertEquals("{user/email}", url.substring(segments[0].range))
        assertEquals("id", segments[1].text)
        assertTrue(segments[1].flagged)
    }
}
