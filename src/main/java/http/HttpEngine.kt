package http

import app.dispatch.DispatchRunnable
import callbacks.ResponseCallback
import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import logging.Logger
import net.RequestBase

/** The app's HTTP client: one call per request, the body read in full. */
class HttpEngine {
    class Response(@JvmField val statusCode: Int, @JvmField val body: ByteArrayInputStream?)

    private val executor by lazy { Executors.newCachedThreadPool() }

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

    /** Runs [request] in the background and tells [callback] its result code (kind 12). */
    fun enqueue(request: RequestBase, callback: ResponseCallback) = executor.execute(DispatchRunnable(12, callback, request))

    /** Runs [request] in the background and reports its result code to [logger] (kind 23). */
    fun enqueue(request: RequestBase, logger: Logger) = executor.execute(DispatchRunnable(23, logger, request))

    companion object {
        private val engine = HttpEngine()

        @JvmStatic
        fun current(): HttpEngine = engine
    }
}
