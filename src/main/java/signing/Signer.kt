package signing

import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Signs a request for a server that shares [sign]'s secret: the Authorization value
 * "HMAC <time>:<signature>", the signature being HMAC-SHA256 of "<time>\n<body>" (an empty body
 * when null) under the secret, in Base64; the server checks it and the time.
 */
class Signer(private val clock: () -> Long = System::currentTimeMillis) {

    fun sign(body: String?, secret: String): String {
        val time = clock() / 1000
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret.toByteArray(), "HmacSHA256")) }
        val signature = Base64.getEncoder().encodeToString(mac.doFinal("$time\n${body.orEmpty()}".toByteArray()))
        return "HMAC $time:$signature"
    }
}
