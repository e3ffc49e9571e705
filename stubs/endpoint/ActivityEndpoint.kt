/*
 * Stand-in for the remote endpoint (an Apps Script web app) that ActivityApi reads, which can't be
 * had here: an HTTP server on loopback. GET <path>?route=get_activity&user_id=U answers with the
 * JSON array of the records whose user_id is U; any other route answers 400.
 * Started by the tests, or by hand with a port and a data file (see README).
 */
package stubs

import com.meldelor.habitstreak.feature.data.remote.dto.ActivityDto
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ActivityEndpoint(private val records: List<ActivityDto>, port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** The base URL to give ActivityApi through the habitstreak.base_url setting. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/exec"

    init {
        server.createContext("/") { exchange ->
            val query = exchange.requestURI.rawQuery.orEmpty().split("&")
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }
            val (status, body) = if (query["route"] == "get_activity") {
                200 to Json.encodeToString(records.filter { it.user_id == query["user_id"] })
            } else {
                400 to "unknown route"
            }
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", if (status == 200) "application/json" else "text/plain")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    fun stop() = server.stop(0)
}

/** Arguments: port (default 8080), data file (default stubs/activities.json). */
fun main(args: Array<String>) {
    val file = File(args.getOrElse(1) { "stubs/activities.json" })
    val endpoint = ActivityEndpoint(Json.decodeFromString(file.readText()), args.getOrElse(0) { "8080" }.toInt())
    println("Serving $file at ${endpoint.url}")
}
