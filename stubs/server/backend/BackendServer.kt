// Stand-in for the backend server the app talks to: a small HTTP server on 127.0.0.1 that keeps
// its state in memory and answers the app's REST calls (ru.rt.video.app.api.IRemoteApi) from it.
// Used by the tests and the start example; not part of the app.
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class BackendServer {

    class Request(val method: String, val path: List<String>, val body: JsonElement?, val sessionId: String?)

    class Failure(val code: Int, val errorCode: Int, val description: String) : RuntimeException(description)

    private val gson = Gson()
    private val routes = mutableListOf<Triple<String, Regex, (Request, MatchResult) -> Any?>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The state the server answers from; tests read and change it. */
    val profiles = JsonArray()
    var currentProfileId = 0
    var accountSettings: JsonObject? = JsonObject()
    val reminders = JsonArray()
    val menuItems = JsonArray()

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        route("GET", "profiles") { _, _ ->
            JsonObject().apply { add("items", profiles); addProperty("currentProfileId", currentProfileId) }
        }
        route("PATCH", "profiles/(\\d+)") { request, match ->
            val profile = profile(match.groupValues[1].toInt())
            request.body!!.asJsonObject.entrySet().forEach { (key, value) -> if (!value.isJsonNull) profile.add(key, value) }
            JsonObject().apply { addProperty("success", true) }
        }
        route("GET", "account/settings") { _, _ ->
            accountSettings ?: throw Failure(404, 404, "Настройки аккаунта не найдены")
        }
        route("GET", "reminders") { _, _ -> reminders }
        route("GET", "menu") { _, _ ->
            JsonObject().apply { add("items", menuItems); add("profile", profiles.firstOrNull { id(it) == currentProfileId }) }
        }
    }

    fun route(method: String, path: String, handler: (Request, MatchResult) -> Any?) {
        routes.add(Triple(method, Regex(path), handler))
    }

    fun profile(id: Int): JsonObject = profiles.map { it.asJsonObject }.firstOrNull { id(it) == id }
        ?: throw Failure(404, 404, "Профиль не найден")

    private fun id(element: JsonElement) = element.asJsonObject["id"].asInt

    fun start(): BackendServer {
        server.createContext("/") { exchange -> handle(exchange) }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/')
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val request = Request(exchange.requestMethod, path.split('/'),
            text.takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it) },
            exchange.requestHeaders.getFirst("X-Session-Id"))
        val (code, answer) = try {
            val route = routes.lastOrNull { it.first == exchange.requestMethod && it.second.matches(path) }
                ?: throw Failure(404, 404, "Нет такого запроса: ${exchange.requestMethod} $path")
            200 to route.third(request, route.second.matchEntire(path)!!)
        } catch (failure: Failure) {
            failure.code to JsonObject().apply {
                addProperty("errorCode", failure.errorCode)
                addProperty("description", failure.description)
            }
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
