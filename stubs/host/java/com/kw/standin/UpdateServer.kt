// Stand-in for the firmware update server the app asks for the latest release (ApiService's
// "latest-version" under HttpRequestConstants.BASE_URL) and downloads the firmware file from.
// The real server is not rebuilt: this is a small local HTTP server (JDK HttpServer on 127.0.0.1)
// over a folder of releases. Every answer is read from that folder at request time.
//
// Release folder convention: one subfolder per release, e.g.
//   <releases>/1.2.0/
//       claw-1.2.0.zip        the firmware file: the one file besides the two below
//       notes.txt             update notes, UTF-8 (optional; empty notes without it)
//       release.properties    optional: version, version_name, id, created_at
// version defaults to the subfolder's name, version_name to version, id to the subfolder's name,
// created_at to the firmware file's modification time (UTC, yyyy-MM-dd HH:mm:ss). The newest
// release is the one with the highest version number (compared by its numeric parts). Subfolders
// without a firmware file are not releases.
package com.kw.standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Properties
import java.util.TimeZone
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Use: `val server = UpdateServer(releasesDir).start()`; point the app's update host at
 * `server.baseUrl` (only its scheme, host and port count for DomainSwitchInterceptor); `stop()`
 * at the end. GET `<baseUrl>latest-version` answers
 * {"success":true,"data":{created_at,file_url,id,update_notes,version,version_name}} or
 * {"success":false,"data":null} when the folder has no release; `file_url` is
 * `<baseUrl>files/<subfolder>/<file name>`, which serves the file with its Content-Length.
 */
class UpdateServer(
    val releases: File,
    /** The path the app requests under, that of HttpRequestConstants.BASE_URL. */
    val basePath: String = "/wp-json/app-update/v1/",
) {
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    val port: Int get() = server?.address?.port ?: throw IllegalStateException("not started")

    /** http://127.0.0.1:<port><basePath>, ending in '/'. */
    val baseUrl: String get() = "http://127.0.0.1:$port$basePath"

    fun start(): UpdateServer {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext(basePath) { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                send(exchange, 500, "text/plain; charset=utf-8", (e.toString()).toByteArray(StandardCharsets.UTF_8))
            } finally {
                exchange.close()
            }
        }
        val pool = Executors.newCachedThreadPool { r -> Thread(r, "update-server").apply { isDaemon = true } }
        s.executor = pool
        s.start()
        server = s
        executor = pool
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.removePrefix(basePath)
        if (exchange.requestMethod != "GET") {
            send(exchange, 405, "text/plain; charset=utf-8", "GET only".toByteArray(StandardCharsets.UTF_8))
        } else if (path == "latest-version") {
            send(exchange, 200, "application/json; charset=utf-8", latestVersionJson().toByteArray(StandardCharsets.UTF_8))
        } else if (path.startsWith("files/")) {
            val parts = path.removePrefix("files/").split("/")
            val release = if (parts.size == 2) releaseIn(File(releases, decode(parts[0]))) else null
            if (release != null && release.file.name == decode(parts[1])) {
                sendFile(exchange, release.file)
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "no such file".toByteArray(StandardCharsets.UTF_8))
            }
        } else {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".toByteArray(StandardCharsets.UTF_8))
        }
    }

    private fun latestVersionJson(): String {
        val latest = releaseList().maxWithOrNull { a, b -> compareVersions(a.version, b.version) }
            ?: return """{"success":false,"data":null}"""
        val fileUrl = baseUrl + "files/" + encode(latest.folder.name) + "/" + encode(latest.file.name)
        return "{\"success\":true,\"data\":{" +
            "\"created_at\":" + json(latest.createdAt) + "," +
            "\"file_url\":" + json(fileUrl) + "," +
            "\"id\":" + json(latest.id) + "," +
            "\"update_notes\":" + json(latest.notes) + "," +
            "\"version\":" + json(latest.version) + "," +
            "\"version_name\":" + json(latest.versionName) + "}}"
    }

    private class Release(
        val folder: File, val file: File, val version: String, val versionName: String,
        val id: String, val createdAt: String, val notes: String,
    )

    private fun releaseList(): List<Release> =
        (releases.listFiles() ?: emptyArray()).filter { it.isDirectory && !it.isHidden }.mapNotNull { releaseIn(it) }

    private fun releaseIn(folder: File): Release? {
        if (!folder.isDirectory || folder.parentFile?.canonicalFile != releases.canonicalFile) return null
        val file = (folder.listFiles() ?: return null)
            .filter { it.isFile && !it.isHidden && it.name != NOTES && it.name != PROPERTIES }
            .minByOrNull { it.name } ?: return null
        val props = Properties()
        val propsFile = File(folder, PROPERTIES)
        if (propsFile.isFile) propsFile.reader(StandardCharsets.UTF_8).use { props.load(it) }
        val notesFile = File(folder, NOTES)
        val version = props.getProperty("version") ?: folder.name
        return Release(
            folder = folder,
            file = file,
            version = version,
            versionName = props.getProperty("version_name") ?: version,
            id = props.getProperty("id") ?: folder.name,
            createdAt = props.getProperty("created_at") ?: formatTime(file.lastModified()),
            notes = if (notesFile.isFile) notesFile.readText(StandardCharsets.UTF_8).trim() else "",
        )
    }

    private fun sendFile(exchange: HttpExchange, file: File) {
        exchange.responseHeaders.add("Content-Type", "application/octet-stream")
        val length = file.length()
        // 0 would mean a chunked body to HttpServer; -1 means no body
        exchange.sendResponseHeaders(200, if (length == 0L) -1 else length)
        if (length > 0) file.inputStream().use { input -> exchange.responseBody.use { input.copyTo(it) } }
    }

    private fun send(exchange: HttpExchange, code: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) exchange.responseBody.use { it.write(body) }
    }

    private companion object {
        const val NOTES = "notes.txt"
        const val PROPERTIES = "release.properties"

        /** Compares the numeric parts in order ("1.10.0" > "1.9.3"); equal numbers fall back to the text. */
        fun compareVersions(a: String, b: String): Int {
            val na = Regex("\\d+").findAll(a).map { it.value.toBigInteger() }.toList()
            val nb = Regex("\\d+").findAll(b).map { it.value.toBigInteger() }.toList()
            for (i in 0 until maxOf(na.size, nb.size)) {
                val c = (na.getOrNull(i) ?: java.math.BigInteger.ZERO).compareTo(nb.getOrNull(i) ?: java.math.BigInteger.ZERO)
                if (c != 0) return c
            }
            return a.compareTo(b)
        }

        fun formatTime(millis: Long): String =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))

        fun encode(s: String): String = URLEncoder.encode(s, "UTF-8").replace("+", "%20")

        fun decode(s: String): String = URLDecoder.decode(s, "UTF-8")

        fun json(s: String): String {
            val b = StringBuilder("\"")
            for (ch in s) {
                when {
                    ch == '"' -> b.append("\\\"")
                    ch == '\\' -> b.append("\\\\")
                    ch == '\n' -> b.append("\\n")
                    ch == '\r' -> b.append("\\r")
                    ch == '\t' -> b.append("\\t")
                    ch < ' ' -> b.append(String.format(Locale.ROOT, "\\u%04x", ch.code))
                    else -> b.append(ch)
                }
            }
            return b.append('"').toString()
        }
    }
}
