package signing

import app.security.ClientKeyGenerator

/**
 * Signs a request for a server that shares [sign]'s secret: the Authorization value
 * "HMAC <time>:<signature>", the signature being HMAC-SHA256 of "<time>\n<body>" (an empty body
 * when null) under the secret, in Base64; the server checks it and the time.
 */
class Signer(private val clock: () -> Long = System::currentTimeMillis) {

    fun sign(body: String?, secret: String): String {
        val time = clock() / 1000
        return "HMAC $time:${ClientKeyGenerator().generate("$time\n${body.orEmpty()}", secret)}"
    }
}
