// Stand-in for the app's own HTTP server (not available here). It listens on loopback only, on a
// free port (the JDK's built-in HTTP server), and serves the v2/ and v3/ endpoints the app's Retrofit interfaces declare from an
// in-memory store, answering with the JSON fields the app's DTOs read (success bodies inside a
// {"data": ...} envelope, errors as {"errors": [...]}). Point the app at it through
// its base URL setting (the "apps_global_preferences_host" preference, see
// SharedPreferencesHostProvider).
package server

import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import okhttp3.HttpUrl.Companion.toHttpUrl

class AppServerStandIn(
    /** How long an access token is accepted; a request with an older one gets 401. */
    private val tokenLifetimeMillis: Long = 15 * 60 * 1000L,
) {
    class User(
        val id: String,
        var userName: String,
        var personName: String?,
        var bio: String?,
        var avatarUrl: String? = null,
        var videos: Long = 0,
        var likes: Long = 0,
        var isBlocked: Boolean = false,
        var backgroundUrl: String? = null,
        var gender: String = "unselected",
        /** Epoch seconds, as birthday_date travels. */
        var birthday: Long? = null,
        var is2faEnabled: Boolean = false,
        var regionId: String? = null,
    )

    class Region(val id: String, val name: String)

    class Comment(
        val id: String,
        val mediaId: String,
        val parentId: String?,
        val authorId: String,
        var text: String,
        val createdAt: Long,
        var isEdited: Boolean = false,
        var isDeleted: Boolean = false,
        val likedBy: MutableSet<String> = ConcurrentHashMap.newKeySet(),
    )

    private class Session(val userId: String?, val refreshToken: String, val issuedAt: Long)

    /** One request as it reached the server. */
    class Request(val method: String, val url: String, val headers: Map<String, String>, val body: String) {
        fun getHeader(name: String) = headers.entries.find { it.key.equals(name, ignoreCase = true) }?.value
    }

    private class Reply(val code: Int, val body: String)

    private var web: HttpServer? = null
    private val sessions = ConcurrentHashMap<String, Session>()
    private val refreshTokens = java.util.Collections.synchronizedMap(HashMap<String, String?>())
    val users = ConcurrentHashMap<String, User>()
    private val follows = ConcurrentHashMap.newKeySet<Pair<String, String>>()
    val comments = CopyOnWriteArrayList<Comment>()
    /** The ids of the users who liked each media, by media id. */
    val mediaLikes = ConcurrentHashMap<String, MutableSet<String>>()
    val redirects = CopyOnWriteArrayList<JsonObject>()
    val frameRates = CopyOnWriteArrayList<JsonObject>()
    /** The regions the feed can be set to. */
    val regions = CopyOnWriteArrayList(listOf(Region("global", "Global"), Region("us", "United States")))
    /** Every request the app sent, newest last, so a run can show what reached the server. */
    val requests = CopyOnWriteArrayList<Request>()
    private val json = Json { ignoreUnknownKeys = true }

    /** Starts on loopback and returns the base URL to give the app (ends with a slash). */
    fun start(): String {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { exchange -> serve(exchange) }
        http.start()
        web = http
        return "http://127.0.0.1:${http.address.port}/"
    }

    fun shutdown() {
        web?.stop(0)
    }

    private fun serve(exchange: HttpExchange) {
        val uri: URI = exchange.requestURI
        val request = Request(
            method = exchange.requestMethod,
            url = "http://127.0.0.1${uri}",
            headers = exchange.requestHeaders.mapValues { it.value.first() },
            body = exchange.requestBody.readBytes().toString(Charsets.UTF_8),
        )
        requests += request
        val reply = try {
            handle(request)
        } catch (e: Exception) {
            error(400, "validation_error")
        }
        val bytes = reply.body.toByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json")
        exchange.sendResponseHeaders(reply.code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** Signs a user in as the phone verification would, returning its access token. */
    fun signIn(userId: String): String = issueSession(userId).first

    /** Opens a session for the user (null: a guest), returning its access and refresh tokens. */
    fun issueSession(userId: String?): Pair<String, String> {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        sessions[access] = Session(userId, refresh, System.currentTimeMillis())
        refreshTokens[refresh] = userId
        return access to refresh
    }

    private fun handle(request: Request): Reply {
        val url = request.url.toHttpUrl()
        val path = url.encodedPath.trimStart('/')
        val segments = path.split('/')
        val method = request.method
        val body = request.body.takeIf { it.startsWith("{") }?.let { json.parseToJsonElement(it).jsonObject }
        val bearer = request.getHeader("Authorization")?.removePrefix("Bearer ")

        // Session creation and refresh are the only calls made without a valid access token.
        if (path == "v3/auth/session" && method == "POST") {
            val (access, refresh) = issueSession(null)
            return ok(tokens(access, refresh, null))
        }
        if (path == "v3/auth/session/token" && method == "POST") {
            if (bearer == null || !refreshTokens.containsKey(bearer)) return error(401, "authorization.invalid_token")
            val userId = refreshTokens.remove(bearer)
            sessions.entries.removeIf { it.value.refreshToken == bearer }
            val (access, refresh) = issueSession(userId)
            return ok(tokens(access, refresh, userId))
        }
        val session = bearer?.let { sessions[it] }
        if (bearer != null && (session == null || System.currentTimeMillis() - session.issuedAt > tokenLifetimeMillis)) {
            return error(401, "authorization.token_expired")
        }
        val me = session?.userId

        return when {
            path == "v3/auth/session" && method == "DELETE" -> {
                sessions.remove(bearer)
                ok(JsonObject(emptyMap()))
            }
            path == "v2/settings" -> ok(settings())
            path == "v2/users/search" -> {
                val query = url.queryParameter("query").orEmpty()
                userList(users.values.filter { it.userName.contains(query, ignoreCase = true) }, me)
            }
            segments.size == 3 && segments[0] == "v2" && segments[1] == "users" -> {
                val user = users[segments[2]] ?: return error(404, "user.not_found")
                when (method) {
                    "GET" -> ok(publicUser(user, me))
                    "PATCH" -> {
                        if (me != user.id) return error(403, "authorization.required")
                        fun str(key: String) = body?.get(key)?.jsonPrimitive?.contentOrNull
                        str("user_name")?.let { name ->
                            when {
                                name.length < 3 -> return error(422, "value_error.any_str.min_length")
                                Regex("[^a-zA-Z0-9._]").containsMatchIn(name) -> return error(422, "value_error.usernamevalue")
                                users.values.any { it.id != user.id && it.userName.equals(name, ignoreCase = true) } ->
                                    return error(422, "duplicate_entry.user_name")
                            }
                            user.userName = name
                        }
                        str("person_name")?.let { user.personName = it }
                        str("user_bio")?.let { user.bio = it }
                        str("gender")?.let { user.gender = it }
                        str("birthday_date")?.toLongOrNull()?.let { born ->
                            // A birthday after today gives no age.
                            if (born > System.currentTimeMillis() / 1000) return error(422, "value_error.useragevalue")
                            user.birthday = born
                        }
                        ok(publicUser(user, me))
                    }
                    "DELETE" -> {
                        if (me != user.id) return error(403, "authorization.required")
                        users.remove(user.id)
                        ok(JsonObject(emptyMap()))
                    }
                    else -> error(405, "method_not_allowed")
                }
            }
            segments.size == 4 && segments[0] == "v2" && segments[1] == "users" -> {
                val user = users[segments[2]] ?: return error(404, "user.not_found")
                when (segments[3]) {
                    "subscribe", "unsubscribe" -> {
                        if (me == null) return error(403, "authorization.required")
                        if (segments[3] == "subscribe") follows += me to user.id else follows -= me to user.id
                        ok(publicUser(user, me))
                    }
                    "block", "unblock" -> {
                        if (me == null) return error(403, "authorization.required")
                        user.isBlocked = segments[3] == "block"
                        ok(JsonObject(emptyMap()))
                    }
                    "followers" -> userList(follows.filter { it.second == user.id }.mapNotNull { users[it.first] }, me)
                    "followings" -> userList(follows.filter { it.first == user.id }.mapNotNull { users[it.second] }, me)
                    "avatar_background" -> {
                        if (me != user.id) return error(403, "authorization.required")
                        // A multipart body: each image part is kept under a new URL of this server.
                        val base = request.url.substringBefore("/v2/")
                        if ("name=\"avatar\"" in request.body) user.avatarUrl = "$base/media/${UUID.randomUUID()}.jpg"
                        if ("name=\"background\"" in request.body) user.backgroundUrl = "$base/media/${UUID.randomUUID()}.jpg"
                        ok(buildJsonObject {
                            put("user_id", user.id)
                            put("user_avatar_url", user.avatarUrl)
                            put("user_background_url", user.backgroundUrl)
                        })
                    }
                    else -> error(404, "not_found")
                }
            }
            segments.size == 4 && segments[0] == "v2" && segments[1] == "media" && segments[3] == "likes" ->
                userList(mediaLikes[segments[2]].orEmpty().mapNotNull { users[it] }, me)
            path.startsWith("v3/comments/") -> commentCall(segments.last(), body, me)
            path == "v3/redirect/redirect-user-v2" -> {
                redirects += body ?: return error(400, "validation_error")
                ok(JsonObject(emptyMap()))
            }
            path == "v3/feed/get_regions_v1" -> {
                val selected = me?.let { users[it]?.regionId }
                ok(buildJsonObject {
                    put("regions", JsonArray(regions.map { region ->
                        buildJsonObject { put("id", region.id); put("name", region.name); put("selected", region.id == selected) }
                    }))
                })
            }
            path == "v3/feed/set_region_v1" -> {
                val user = me?.let { users[it] } ?: return error(403, "authorization.required")
                val id = body?.get("id")?.jsonPrimitive?.contentOrNull
                if (regions.none { it.id == id }) return error(404, "region.not_found")
                user.regionId = id
                ok(JsonObject(emptyMap()))
            }
            path == "v3/feed/system/rate" -> {
                frameRates += body ?: return error(400, "validation_error")
                ok(JsonObject(emptyMap()))
            }
            else -> error(404, "not_found")
        }
    }

    private fun commentCall(action: String, body: JsonObject?, me: String?): Reply {
        if (body == null) return error(400, "validation_error")
        fun str(key: String) = body[key]?.jsonPrimitive?.contentOrNull
        if (action == "list_comments_v1") {
            val all = comments.filter { it.mediaId == str("media_id") && it.parentId == str("parent_id") }
            val start = str("page_token")?.toIntOrNull() ?: 0
            val size = body["page_size"]?.jsonPrimitive?.intOrNull ?: 20
            val page = all.drop(start).take(size)
            return ok(buildJsonObject {
                put("items", JsonArray(page.map { comment(it, me) }))
                put("next_page_token", if (start + size < all.size) JsonPrimitive("${start + size}") else JsonNull)
            })
        }
        if (me == null) return error(403, "authorization.required")
        if (action == "create_comment_v1") {
            val text = str("text")
            if (text.isNullOrBlank()) return error(400, "comment.empty_text")
            val created = Comment(UUID.randomUUID().toString(), str("media_id").orEmpty(), str("parent_id"), me, text, System.currentTimeMillis())
            comments += created
            return ok(comment(created, me))
        }
        val target = comments.find { it.id == str("comment_id") } ?: return error(404, "comment.not_found")
        when (action) {
            "edit_comment_v1" -> {
                if (target.authorId != me) return error(403, "action_blocked")
                target.text = str("text").orEmpty()
                target.isEdited = true
                return ok(comment(target, me))
            }
            "like_comment_v1" -> target.likedBy += me
            "unlike_comment_v1" -> target.likedBy -= me
            "delete_comment_v1" -> {
                if (target.authorId != me) return error(403, "action_blocked")
                target.isDeleted = true
            }
            else -> return error(404, "not_found")
        }
        return ok(JsonObject(emptyMap()))
    }

    private fun tokens(access: String, refresh: String, userId: String?) = buildJsonObject {
        put("access_token", access)
        put("refresh_token", refresh)
        put("user_id", userId)
    }

    private fun amount(value: String) = buildJsonObject {
        put("amount", value)
        put("currency", "USD")
    }

    private fun settings() = buildJsonObject {
        put("default_fund_reward", amount("10"))
        put("min_fund_reward", amount("1"))
        put("max_fund_reward", amount("1000"))
        putJsonArray("support_channel") {
            add(buildJsonObject { put("support_type", "telegram"); put("support_url", "tg://support"); put("support_channel_id", "1") })
            add(buildJsonObject { put("support_type", "post"); put("support_url", "mailto:support@localhost"); put("support_channel_id", "2") })
        }
    }

    private fun publicUser(user: User, me: String?) = buildJsonObject {
        put("user_name", user.userName)
        put("person_name", user.personName)
        put("user_bio", user.bio)
        put("user_id", user.id)
        put("user_avatar_url", user.avatarUrl)
        putJsonObject("counters") {
            put("videos", user.videos)
            put("followers", follows.count { it.second == user.id })
            put("followings", follows.count { it.first == user.id })
            put("likes", user.likes)
        }
        putJsonObject("subscriptions") { put("is_following", me != null && (me to user.id) in follows) }
        put("account_balance", JsonNull)
        put("is_identity_confirmed", false)
        put("is_followable", me != null && me != user.id)
        put("is_blockable", me != null && me != user.id)
        put("is_blocked", user.isBlocked)
        put("is_reportable", me != user.id)
        // What only the user itself sees of its account.
        if (me == user.id) {
            put("user_background_url", user.backgroundUrl)
            put("gender", user.gender)
            put("birthday_date", user.birthday)
            put("phone_masked", JsonNull)
            put("email_masked", JsonNull)
            put("is_2fa_enabled", user.is2faEnabled)
        }
    }

    private fun userList(list: List<User>, me: String?) = ok(buildJsonObject {
        put("users", JsonArray(list.map { publicUser(it, me) }))
        put("page_token", JsonNull)
        put("next_page_token", JsonNull)
        put("prev_page_token", JsonNull)
    })

    private fun comment(c: Comment, me: String?): JsonObject {
        val author = users[c.authorId]
        return buildJsonObject {
            put("id", c.id)
            put("text", c.text)
            put("created_at", c.createdAt)
            putJsonObject("author") {
                put("display_name", author?.personName ?: author?.userName ?: "")
                put("username", author?.userName ?: "")
                put("id", c.authorId)
                put("avatar", author?.avatarUrl ?: "")
                put("is_deleted", author == null)
                put("is_verified", false)
            }
            put("likes_approx", c.likedBy.size)
            put("is_liked", me != null && me in c.likedBy)
            put("tokens", buildJsonArray { })
            put("replies_approx", comments.count { it.parentId == c.id })
            put("is_edited", c.isEdited)
            put("is_deleted", c.isDeleted)
        }
    }

    // Successful bodies travel in the {"data": ...} envelope the app's RestResponse unwraps.
    private fun ok(element: JsonElement) = Reply(200, buildJsonObject { put("data", element) }.toString())

    private fun error(code: Int, key: String) = Reply(code, buildJsonObject {
        putJsonArray("errors") {
            add(buildJsonObject { put("error_key", key); put("error_message", key); put("error_loc", JsonNull) })
        }
    }.toString())
}
