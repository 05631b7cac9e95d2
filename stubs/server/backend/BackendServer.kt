// Stand-in for the backend server the app talks to: a small HTTP server on 127.0.0.1 that keeps
// its state in memory and answers the app's REST calls (ru.rt.video.app.api.IRemoteApi) from it.
// Used by the tests and the start example; not part of the app.
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

class BackendServer {

    class Request(val body: JsonElement?, val params: Map<String, String>)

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
    val accounts = mutableMapOf<String, String>()
    val mediaItems = JsonArray()
    val ottTvCodes = mutableSetOf<String>()
    var ottTvActivated = false
    var sessionId = "session-0"
    val ageLevels = JsonArray()
    val pinCodes = mutableMapOf<Int, String>()
    val channels = JsonArray()
    val systemInfo = JsonObject()
    val diagnostics = JsonArray()
    val devices = JsonArray()
    var serviceTabs: JsonArray? = JsonArray()
    val paidOptions = mutableSetOf<Int>()
    val codes = mutableMapOf<String, String>()
    var resendDelay = 60
    private val sentAt = mutableMapOf<String, Long>()
    val epgs = JsonArray()
    val epgGenres = JsonArray()
    val favorites = JsonArray()
    var accountSummary: JsonObject? = JsonObject()
    val bankCards = JsonArray()
    val purchases = JsonArray()
    val mediaPositions = JsonArray()
    val mediaViews = JsonArray()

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
        route("GET", "media_items/(\\d+)(/seasons)?") { _, match ->
            val item = mediaItems.firstOrNull { id(it) == match.groupValues[1].toInt() } ?: throw Failure(404, 404, "Не найдено")
            if (match.groupValues[2].isEmpty()) item else JsonObject().apply { add("items", item.asJsonObject["seasons"] ?: JsonArray()) }
        }
        route("GET", "media_items") { request, _ ->
            JsonArray().apply { mediaItems.filter { item -> request.params.all { (k, v) -> k.isEmpty() || item.asJsonObject[k]?.asString == v } }.forEach(::add) }
        }
        route("GET", "media_positions") { _, _ -> mediaPositions }
        route("GET", "media_views/(\\d+)") { _, match ->
            mediaViews.firstOrNull { id(it) == match.groupValues[1].toInt() } ?: throw Failure(404, 404, "Не найдено")
        }
        route("DELETE", "media_positions/(\\w+)/(\\d+)") { _, match ->
            val position = mediaPositions.firstOrNull { it.asJsonObject["type"].asString.lowercase() == match.groupValues[1] && id(it) == match.groupValues[2].toInt() }
            if (!mediaPositions.remove(position)) throw Failure(404, 404, "Позиция не найдена")
            JsonObject().apply { addProperty("success", true) }
        }
        route("POST", "auth/login") { request, _ ->
            val body = request.body!!.asJsonObject
            if (accounts[body["login"].asString] != body["password"].asString) throw Failure(401, 401, "Неверный логин или пароль")
            sessionId = "session-${System.nanoTime()}"
            JsonObject().apply { addProperty("sessionId", sessionId) }
        }
        route("GET", "age_levels") { _, _ -> JsonObject().apply { add("items", ageLevels) } }
        route("POST", "profiles/(\\d+)/pin(/validate)?") { request, match ->
            val id = profile(match.groupValues[1].toInt())["id"].asInt
            val pin = request.body!!.asJsonObject["pin"].asString
            val success = if (match.groupValues[2].isEmpty()) { pinCodes[id] = pin; true } else pinCodes[id] == pin
            JsonObject().apply { addProperty("success", success) }
        }
        route("GET", "channels") { _, _ -> channels }
        route("GET", "channels/(\\d+)") { _, match ->
            channels.firstOrNull { id(it) == match.groupValues[1].toInt() } ?: throw Failure(404, 404, "Канал не найден")
        }
        route("GET", "channels/search") { request, _ ->
            val query = request.params["query"].orEmpty().lowercase()
            JsonArray().apply { channels.filter { it.asJsonObject["name"].asString.lowercase().contains(query) }.forEach(::add) }
        }
        route("GET", "channels/(\\d+)/epgs") { _, match ->
            JsonArray().apply {
                epgs.map { it.asJsonObject.deepCopy() }.filter { it["channelId"].asString == match.groupValues[1] }.forEach { epg ->
                    JsonPrimitive(id(epg)).let { epg.addProperty("isFavorite", it in favorites); epg.addProperty("hasReminder", it in reminders) }
                    add(epg)
                }
            }
        }
        route("GET", "epg_genres") { _, _ -> epgGenres }
        for (method in listOf("POST", "DELETE")) route(method, "(favorites|reminders)(/epg/(\\d+))?") { request, match ->
            val id = match.groupValues[3].toIntOrNull() ?: request.body!!.asJsonObject["contentId"].asInt
            val ids = if (match.groupValues[1] == "favorites") favorites else reminders
            val known = ids.remove(JsonPrimitive(id))
            if (method == "POST") ids.add(id)
            if (known != (method == "DELETE")) throw Failure(400, 3, "Запрос уже выполнен")
            request.body ?: JsonObject().apply { addProperty("success", true) }
        }
        for (method in listOf("POST", "DELETE")) route(method, "favorites/channel/(\\d+)") { _, match ->
            val channel = channels.map { it.asJsonObject }.firstOrNull { id(it) == match.groupValues[1].toInt() } ?: throw Failure(404, 404, "Канал не найден")
            if (channel["isFavorite"]?.asBoolean == true != (method == "DELETE")) throw Failure(400, 3, "Запрос уже выполнен")
            channel.addProperty("isFavorite", method == "POST")
            JsonObject().apply { addProperty("success", true) }
        }
        route("GET", "menu") { _, _ ->
            JsonObject().apply { add("items", menuItems); add("profile", profiles.firstOrNull { id(it) == currentProfileId }) }
        }
        route("POST", "ott_tv/activate") { request, _ ->
            if (!ottTvCodes.remove(request.body!!.asJsonObject["code"].asString)) throw Failure(400, 400, "Неверный код подключения")
            ottTvActivated = true
            JsonObject().apply { addProperty("success", true) }
        }
        route("POST", "auth/(sms|email)/send") { request, match ->
            val login = request.body!!.asJsonObject[if (match.groupValues[1] == "sms") "phone" else "email"].asString
            if (System.currentTimeMillis() < sentAt[login] ?: 0) throw Failure(429, 429, "Повторите позже")
            sentAt[login] = System.currentTimeMillis() + resendDelay * 1000L
            codes[login] = (1..(if (match.groupValues[1] == "sms") 4 else 6)).map { (0..9).random() }.joinToString("")
            JsonObject().apply { addProperty("resendAfter", resendDelay) }
        }
        route("POST", "auth/(sms|email)/validate") { request, _ -> check(request, "login") }
        route("POST", "auth/login/check") { request, _ ->
            val body = request.body!!.asJsonObject
            JsonObject().apply { addProperty("loginMode", if (body["login"].asString in accounts) "LOGIN" else body["actionType"].asString) }
        }
        route("POST", "account/password/validate") { request, _ -> check(request, null, "password") }
        route("POST", "account/email") { request, _ ->
            if (request.body!!.asJsonObject["confirmation"].asString !in listOf(password(), login("phone"), codes[login("phone")]))
                throw Failure(400, 400, "Изменение не подтверждено")
            check(request, "email").also { relogin("email", text(request, "email")) }
        }
        route("POST", "account/email/delete") { request, _ ->
            if (codes[login("phone")] != text(request, "code")) throw Failure(400, 400, "Неверный код")
            relogin("email", null)
        }
        route("POST", "account/phone") { request, _ -> check(request, "phone", "password").also { relogin("phone", text(request, "phone")) } }
        route("POST", "account/password(/reset)?") { request, match ->
            check(request, "login".takeIf { match.groupValues[1].isNotEmpty() }, "oldPassword".takeIf { match.groupValues[1].isEmpty() })
            listOfNotNull(login("email"), login("phone")).forEach { accounts[it] = text(request, "newPassword")!! }
            JsonObject().apply { addProperty("success", true) }
        }
        route("GET", "devices") { _, _ -> devices }
        route("GET", "service_tabs") { _, _ -> serviceTabs ?: throw Failure(503, 503, "Услуги недоступны") }
        route("POST", "purchases/(\\d+)") { _, match ->
            val optionId = match.groupValues[1].toInt()
            val paid = paidOptions.remove(optionId)
            channels.map { it.asJsonObject }.forEach { channel ->
                channel["purchaseOptions"]?.asJsonArray?.filter { paid && id(it) == optionId }?.forEach {
                    it.asJsonObject.addProperty("isPurchased", true)
                    channel.addProperty("isBlocked", false)
                }
            }
            JsonObject().apply { addProperty("success", paid) }
        }
        route("GET", "system_info") { _, _ -> systemInfo }
        route("GET", "account/summary") { _, _ -> accountSummary ?: throw Failure(500, 500, "Нет счёта") }
        route("GET", "purchases") { _, _ -> purchases }
        route("GET", "bank_cards") { _, _ -> JsonObject().apply { add("items", bankCards) } }
        route("POST", "bank_cards") { request, _ ->
            val card = request.body!!.asJsonObject
            val number = card["cardNumber"].asString
            if (card["saveCard"].asBoolean) bankCards.add(card.apply {
                addProperty("cardNumber", number.takeLast(4).padStart(number.length, '*'))
                addProperty("type", mapOf('4' to "VISA", '2' to "MIR", '5' to "MASTERCARD")[number[0]] ?: "MAESTRO")
                remove("cvv")
            })
            JsonObject().apply { addProperty("success", true) }
        }
        route("POST", "support/diagnostics") { request, _ ->
            diagnostics.add(JsonObject().apply { add("systemInfo", request.body); request.params.forEach { (k, v) -> addProperty(k, v) } })
            JsonObject()
        }
        route("POST", "session/refresh") { _, _ ->
            sessionId = "session-${System.nanoTime()}"
            JsonObject().apply { addProperty("sessionId", sessionId) }
        }
    }

    fun route(method: String, path: String, handler: (Request, MatchResult) -> Any?) {
        routes.add(Triple(method, Regex(path), handler))
    }

    fun profile(id: Int): JsonObject = profiles.map { it.asJsonObject }.firstOrNull { id(it) == id }
        ?: throw Failure(404, 404, "Профиль не найден")

    private fun text(request: Request, key: String) = request.body!!.asJsonObject[key]?.takeUnless { it.isJsonNull }?.asString

    private fun login(key: String) = accountSettings?.get(key)?.takeUnless { it.isJsonNull }?.asString

    private fun password() = listOfNotNull(login("email"), login("phone")).firstNotNullOfOrNull { accounts[it] }

    private fun check(request: Request, loginKey: String?, passwordKey: String? = null): JsonObject {
        if (loginKey != null && codes[text(request, loginKey)] != text(request, "code")) throw Failure(400, 400, "Неверный код")
        if (passwordKey != null && password() != text(request, passwordKey)) throw Failure(400, 400, "Неверный пароль")
        return JsonObject().apply { addProperty("success", true) }
    }

    private fun relogin(key: String, value: String?): JsonObject {
        val password = password()
        login(key)?.let(accounts::remove)
        accountSettings!!.addProperty(key, value)
        if (value != null && password != null) accounts[value] = password
        return JsonObject().apply { addProperty("success", true) }
    }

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
        val request = Request(text.takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it) },
            exchange.requestURI.rawQuery.orEmpty().split('&').associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            })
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
