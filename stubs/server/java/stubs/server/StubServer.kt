// Stub server: a small working replacement of the app's servers, for tests and local runs. It listens
// on 127.0.0.1 only and reads its data from the class path (stubs/server/data): jokes.json,
// agreements.json, configs.json and agreement/*.html. "{base}" in the data becomes
// http://127.0.0.1:<port>/.
//   POST ntyyap/agmbrv/feedback/add.json               stores {"content","contact"}; empty content -> code 400
//   POST ntyyap/agmbrv/protocol/config/getConfig.json  agreement types and URLs
//   POST ntyyap/agmbrv/configInfo/list.json            the config entry for "configKey"; unknown -> code 404
//   GET  xiaohua/pic?appkey&pagenum&pagesize&sort      a page of jokes; sort=addtime is newest first
//   GET  speed/ping, GET speed/download?size=N, POST speed/upload
//   GET  agreement/<name>.html                          the agreement pages
package stubs.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object StubServer {
    class Feedback(val content: String?, val contact: String?)

    private class Config(val status: Int, val value: String?)

    private const val API = "/ntyyap/agmbrv/"
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val feedbacks = CopyOnWriteArrayList<Feedback>()
    private val configs = ConcurrentHashMap<String, Config>()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private var base = ""

    /** Starts the server on 127.0.0.1:[port]; does nothing when it already runs. */
    @JvmStatic
    @Synchronized
    fun start(port: Int) {
        if (server != null) return
        base = "http://127.0.0.1:$port/"
        reset()
        val pool = Executors.newCachedThreadPool { Thread(it, "stub-server").apply { isDaemon = true } }
        server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0).apply {
            createContext("/") { exchange ->
                try {
                    handle(exchange)
                } finally {
                    exchange.close()
                }
            }
            setExecutor(pool)
            start()
        }
        executor = pool
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        executor?.shutdown()
        server = null
        executor = null
    }

    /** The feedback stored so far, oldest first. */
    @JvmStatic
    fun feedbacks(): List<Feedback> = ArrayList(feedbacks)

    /** Replaces (or adds) the config entry for [key]; [valueJson] is served as the configValue text. */
    @JvmStatic
    fun setConfig(key: String, status: Int, valueJson: String?) {
        configs[key] = Config(status, valueJson)
    }

    /** Forgets stored feedback and restores the config entries of configs.json. */
    @JvmStatic
    fun reset() {
        feedbacks.clear()
        configs.clear()
        for (item in readJson("configs.json").asJsonArray) {
            val entry = item.asJsonObject
            val value = entry.get("configValue")
            configs[entry.get("configKey").asString] =
                Config(entry.get("status").asInt, if (value.isJsonNull) null else gson.toJson(value))
        }
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = query(exchange.requestURI.rawQuery)
        when {
            path == API + "feedback/add.json" -> feedback(exchange)
            path == API + "protocol/config/getConfig.json" -> send(exchange, result(200, "ok", readJson("agreements.json")))
            path == API + "configInfo/list.json" -> config(exchange)
            path == "/xiaohua/pic" -> jokes(exchange, query)
            path == "/speed/ping" -> send(exchange, 200, "text/plain", "pong".toByteArray())
            path == "/speed/download" -> download(exchange, query["size"]?.toLongOrNull())
            path == "/speed/upload" -> {
                val received = exchange.requestBody.use { input -> input.copyTo(OutputStream.nullOutputStream()) }
                send(exchange, JsonObject().apply { addProperty("received", received) })
            }
            path.matches(Regex("/agreement/[a-z_]+\\.html")) -> {
                val page = javaClass.getResourceAsStream(path)?.use { it.readBytes() }
                if (page == null) send(exchange, 404, "text/plain", "not found".toByteArray())
                else send(exchange, 200, "text/html; charset=utf-8", page)
            }
            else -> send(exchange, 404, "text/plain", "not found".toByteArray())
        }
    }

    private fun feedback(exchange: HttpExchange) {
        val body = body(exchange)
        val content = body?.get("content")?.takeUnless { it.isJsonNull }?.asString
        if (content.isNullOrBlank()) {
            send(exchange, result(400, "content is empty", null))
            return
        }
        feedbacks.add(Feedback(content, body.get("contact")?.takeUnless { it.isJsonNull }?.asString))
        send(exchange, result(200, "ok", gson.toJsonTree("ok")))
    }

    private fun config(exchange: HttpExchange) {
        val key = body(exchange)?.get("configKey")?.takeUnless { it.isJsonNull }?.asString
        val config = key?.let { configs[it] }
        if (config == null) {
            send(exchange, result(404, "no config for $key", null))
            return
        }
        val data = JsonObject().apply {
            addProperty("configKey", key)
            addProperty("configValue", config.value?.replace("{base}", base))
            addProperty("status", config.status)
        }
        send(exchange, result(200, "ok", data))
    }

    private fun jokes(exchange: HttpExchange, query: Map<String, String>) {
        val answer = JsonObject()
        if (query["appkey"].isNullOrEmpty()) {
            answer.addProperty("msg", "appkey is empty")
            answer.add("result", null)
            send(exchange, answer)
            return
        }
        val pageNum = query["pagenum"]?.toIntOrNull() ?: 1
        val pageSize = query["pagesize"]?.toIntOrNull() ?: 20
        var all = readJson("jokes.json").asJsonArray.map { it.asJsonObject }
        if (query["sort"] == "addtime") all = all.sortedByDescending { it.get("unixtime").asLong }
        val page = JsonArray()
        all.drop((pageNum - 1).coerceAtLeast(0) * pageSize).take(pageSize).forEach { page.add(it) }
        answer.addProperty("msg", "ok")
        answer.add("result", JsonObject().apply { add("list", page) })
        send(exchange, answer)
    }

    private fun download(exchange: HttpExchange, size: Long?) {
        if (size == null || size < 0) {
            send(exchange, 400, "text/plain", "size is missing".toByteArray())
            return
        }
        exchange.responseHeaders.set("Content-Type", "application/octet-stream")
        exchange.sendResponseHeaders(200, if (size == 0L) -1 else size)
        val chunk = ByteArray(64 * 1024) { it.toByte() }
        var left = size
        exchange.responseBody.use { out ->
            while (left > 0) {
                val n = minOf(left, chunk.size.toLong()).toInt()
                out.write(chunk, 0, n)
                left -= n
            }
        }
    }

    private fun result(code: Int, message: String, data: JsonElement?) = JsonObject().apply {
        addProperty("code", code)
        addProperty("message", message)
        add("data", data)
    }

    private fun body(exchange: HttpExchange): JsonObject? {
        val text = exchange.requestBody.use { it.readBytes().toString(Charsets.UTF_8) }
        return runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull()
    }

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { part ->
            val (name, value) = (part.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun readJson(name: String): JsonElement {
        val text = javaClass.getResourceAsStream("/$name")!!.use { it.readBytes().toString(Charsets.UTF_8) }
        return JsonParser.parseString(text.replace("{base}", base))
    }

    private fun send(exchange: HttpExchange, json: JsonElement) =
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(json).toByteArray())

    private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
