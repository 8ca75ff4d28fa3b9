package http

import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.net.URL
import net.RequestBase

/** The app's HTTP client: one call per request, the body read in full. */
class HttpEngine {
    class Response(@JvmField val statusCode: Int, @JvmField val body: ByteArrayInputStream?)

    /** Null when the server gives no HTTP status; no body for an empty one or a status of 400 or above. */
    fun executeCall(request: RequestBase): Response? {
        val connection = URL(request.url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            val data = request.body
            if (data != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.outputStream.use { it.write(data) }
            }
            val code = connection.responseCode
            if (code == -1) {
                return null
            }
            if (code >= 400) {
                return Response(code, null)
            }
            val bytes = connection.inputStream.use { it.readBytes() }
            return Response(code, if (bytes.isEmpty()) null else ByteArrayInputStream(bytes))
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        private val engine = HttpEngine()

        @JvmStatic
        fun current(): HttpEngine = engine
    }
}
