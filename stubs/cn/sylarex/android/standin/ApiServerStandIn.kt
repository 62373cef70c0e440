// Stand-in for the app's API server (https://api-test.example:44144/), which can't be had here: the
// calls that the app makes, each answer computed from the request. Started in-process by the tests
// and by the start command; jdk.net.hosts.file points the host name at this machine, and its key and
// certificate come from the JVM's default key store (javax.net.ssl.keyStore).
package cn.sylarex.android.standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.SSLContext
import javax.imageio.ImageIO

class ApiServerStandIn(port: Int = 44144) {

    /** The user list shipped with the stand-in: phone to (userId, name, password). */
    private val users = mapOf(
        "13800138000" to Triple("1001", "张三", "123456"),
        "13900139000" to Triple("1002", "李四", "654321")
    )
    private val random = SecureRandom()
    private val gson = Gson()
    private val captchas = ConcurrentHashMap<String, String>()
    private val smsCodes = ConcurrentHashMap<String, String>()
    private val loggedIn = ConcurrentHashMap.newKeySet<String>()
    private val files = ConcurrentHashMap<String, ByteArray>()
    /** Every request's path and headers, oldest first. */
    val requests: MutableList<Pair<String, Map<String, String>>> = java.util.Collections.synchronizedList(ArrayList())
    private val server = HttpsServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        httpsConfigurator = HttpsConfigurator(SSLContext.getDefault())
    }

    init {
        server.createContext("/") { exchange ->
            try {
                requests.add(exchange.requestURI.path to exchange.requestHeaders.mapValues { it.value.first() })
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    fun captchaText(codeId: String): String? = captchas[codeId]

    /** The last SMS code sent to the phone, as the SMS gateway delivered it. */
    fun smsCode(phone: String): String? = smsCodes[phone]

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        when {
            path == "/collectionMain/verificationCode/getCode" -> {
                val text = (1..4).map { random.nextInt(10) }.joinToString("")
                val codeId = UUID.randomUUID().toString()
                captchas[codeId] = text
                exchange.responseHeaders.add("codeId", codeId)
                send(exchange, 200, "image/png", drawDigits(text))
            }
            path == "/collectionMain/verificationCode/login" -> {
                val phone = form(String(exchange.requestBody.readBytes()))["phone"].orEmpty()
                if (phone !in users) return json(exchange, "1", "该手机号未注册")
                val code = String.format("%06d", random.nextInt(1000000))
                smsCodes[phone] = code
                println("SMS to $phone: 您的验证码是$code")
                json(exchange, "0", "发送成功")
            }
            path == "/collectionMain/user/login" -> login(exchange)
            path == "/collectionThirdApi/file/upload" -> upload(exchange)
            path.startsWith("/files/") && files.containsKey(path.removePrefix("/files/")) ->
                send(exchange, 200, "application/octet-stream", files[path.removePrefix("/files/")]!!)
            else -> send(exchange, 404, "application/json", """{"status":"404","msg":"接口不存在"}""".toByteArray())
        }
    }

    private fun login(exchange: HttpExchange) {
        val body = gson.fromJson(String(exchange.requestBody.readBytes()), JsonObject::class.java)
        fun field(name: String) = body.get(name)?.asString.orEmpty()
        val phone = field("phone")
        val user = users[phone]
        when {
            captchas.remove(field("graphicCodeId")) != field("graphicCode") -> json(exchange, "1", "图形验证码错误")
            smsCodes[phone] == null || smsCodes[phone] != field("smsCode") -> json(exchange, "1", "短信验证码错误")
            user == null || md5(user.third) != field("password") -> json(exchange, "1", "账号或密码错误")
            else -> {
                smsCodes.remove(phone)
                val data = JsonObject().apply {
                    addProperty("userId", user.first)
                    addProperty("username", user.second)
                    addProperty("token", UUID.randomUUID().toString())
                    addProperty("isFirstLogin", loggedIn.add(phone))
                }
                json(exchange, "0", "登录成功", data)
            }
        }
    }

    private fun upload(exchange: HttpExchange) {
        val boundary = exchange.requestHeaders.getFirst("Content-Type").orEmpty().substringAfter("boundary=", "")
        val body = exchange.requestBody.readBytes()
        val text = String(body, Charsets.ISO_8859_1)
        val part = text.split("--$boundary").firstOrNull { it.contains("name=\"file\"") }
            ?: return json(exchange, "1", "未收到文件")
        val name = Regex("filename=\"([^\"]*)\"").find(part)?.groupValues?.get(1).orEmpty().ifEmpty { "file" }
        val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        val key = UUID.randomUUID().toString() + "-" + name
        files[key] = content
        json(exchange, "0", "上传成功", gson.toJsonTree("https://api-test.example:44144/files/$key"))
    }

    private fun json(exchange: HttpExchange, status: String, msg: String, data: Any? = null) {
        val body = JsonObject().apply {
            addProperty("status", status)
            addProperty("msg", msg)
            if (data != null) add("data", gson.toJsonTree(data))
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(body).toByteArray())
    }

    private fun send(exchange: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun form(body: String): Map<String, String> = body.split("&").filter { "=" in it }
        .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    private fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /** The digits drawn as seven-segment figures, so that no font is needed. */
    private fun drawDigits(text: String): ByteArray {
        val segments = listOf("1110111", "0010010", "1011101", "1011011", "0111010", "1101011", "1101111", "1010010", "1111111", "1111011")
        val image = BufferedImage(24 * text.length + 8, 40, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = java.awt.Color.WHITE
        g.fillRect(0, 0, image.width, image.height)
        g.color = java.awt.Color(0x1E, 0x6F, 0xD9)
        text.forEachIndexed { i, c ->
            val x = 6 + i * 24
            val on = segments[c - '0']
            // top, upper left, upper right, middle, lower left, lower right, bottom
            val rects = listOf(intArrayOf(x + 2, 4, 12, 3), intArrayOf(x, 6, 3, 12), intArrayOf(x + 14, 6, 3, 12),
                intArrayOf(x + 2, 18, 12, 3), intArrayOf(x, 21, 3, 12), intArrayOf(x + 14, 21, 3, 12), intArrayOf(x + 2, 33, 12, 3))
            rects.forEachIndexed { s, r -> if (on[s] == '1') g.fillRect(r[0], r[1], r[2], r[3]) }
        }
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }
}
