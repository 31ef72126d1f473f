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
import java.util.concurrent.Executors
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
        var backgroundUrl: String? = null,
        var gender: String = "unselected",
        /** Epoch seconds, as birthday_date travels. */
        var birthday: Long? = null,
        var is2faEnabled: Boolean = false,
        var regionId: String? = null,
        var email: String? = null,
        /** The second-factor password; null while 2FA is off. */
        var twoFaPassword: String? = null,
        var emailSubscriptions: List<String> = emptyList(),
        /** The PIN sign-in's public key (PEM, base64) the app registered; null: no PIN. */
        var pinKey: String? = null,
    )

    class Region(val id: String, val name: String)

    class Challenge(
        val id: String,
        val authorId: String,
        val title: String,
        val description: String?,
        val location: JsonElement?,
        val locationDescription: String?,
        /** Epoch seconds. */
        val startingAt: Long,
        val finishingAt: Long,
        val votingFinishingAt: Long,
        /** Null: a free challenge. */
        val reward: JsonElement?,
        val cardId: String?,
        val followers: MutableSet<String> = ConcurrentHashMap.newKeySet(),
        var reposts: Long = 0,
        var views: Long = 0,
        var media: Long = 0,
    )

    class Comment(
        val id: String,
        val mediaId: String,
        val parentId: String?,
        val authorId: String,
        var text: String,
        /** Epoch seconds. */
        val createdAt: Long,
        var isEdited: Boolean = false,
        var isDeleted: Boolean = false,
        val likedBy: MutableSet<String> = ConcurrentHashMap.newKeySet(),
    )

    /** A published video: its streams, the counters the feed shows and its visibility flags. */
    class Media(
        val id: String,
        val authorId: String,
        var title: String?,
        /** One stream per bitrate: url, bits per second, codec. */
        val streams: List<Stream>,
        val thumbnailUrl: String,
        /** Epoch seconds. */
        val createdAt: Long,
        /** The challenge the video competes in, if any. */
        val challengeId: String? = null,
        var views: Long = 0,
        var downloads: Long = 0,
        var isPrivate: Boolean = false,
        var isAgeLimit: Boolean = false,
        var isBlocked: Boolean = false,
        /** "wait" while the video is in moderation, else "ok". */
        var status: String = "ok",
        /** Users who voted for it in its challenge. */
        val votedBy: MutableSet<String> = ConcurrentHashMap.newKeySet(),
    ) {
        /** Times it was shared (v2/media/{id}/share). */
        var shares: Long = 0
        class Stream(val url: String, val bitrate: Long, val codec: String)
    }

    /** A reason a complaint can give; a sub-reason names its reason in parentId. */
    class ComplaintOption(val id: String, val name: String, val parentId: String? = null, val description: String? = null)

    /** A complaint as it reached the server: the kind of object (user, challenge, media, comment, ads), its id, the option chosen. */
    class Complaint(val kind: String, val objectId: String, val optionId: String, val userId: String)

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
    /** Who follows whom: (follower, followed). */
    val follows = ConcurrentHashMap.newKeySet<Pair<String, String>>()
    /** Who blocked whom: (blocker, blocked). */
    val blocks = ConcurrentHashMap.newKeySet<Pair<String, String>>()
    /** Users the moderators barred from acting: their likes are answered 403 "action.blocked_by_moderator". */
    val actionBlockedUsers = ConcurrentHashMap.newKeySet<String>()
    val comments = CopyOnWriteArrayList<Comment>()
    /** The ids of the users who liked each media, by media id. */
    val mediaLikes = ConcurrentHashMap<String, MutableSet<String>>()
    val redirects = CopyOnWriteArrayList<JsonObject>()
    val frameRates = CopyOnWriteArrayList<JsonObject>()
    /** System cards (feed items as {"type", "object"}) the feed serves at the head of its first page. */
    val feedCards = CopyOnWriteArrayList<JsonObject>()
    val challenges = CopyOnWriteArrayList<Challenge>()
    /** Cards on file by user id (card_id, last four digits); registering one is billing's job, so a test puts them here. */
    val cards = ConcurrentHashMap<String, MutableList<Pair<String, String>>>()
    /** The charges asked for (challenge id to card id); none is ever paid here. */
    val charges = CopyOnWriteArrayList<Pair<String, String>>()
    /** Challenges whose author's payment failed: billing's answer, which only a test gives. */
    val failedPayments = ConcurrentHashMap.newKeySet<String>()
    /** Published videos, oldest first; the feed serves them from here. */
    val media = CopyOnWriteArrayList<Media>()
    /** Ids of the videos their authors deleted. */
    val deletedMedia = ConcurrentHashMap.newKeySet<String>()
    /** What the admin check answers; a non-admin unless a test sets it. */
    @Volatile var adminAnswer = false
    /** While set, every call is answered 426 (Upgrade Required): this app version is no longer served. */
    @Volatile var upgradeRequired = false
    /** Videos each user hid from its feed, by user id. */
    val hiddenMedia = ConcurrentHashMap<String, MutableSet<String>>()
    private val deletedUsers = ConcurrentHashMap.newKeySet<String>()
    /** The mailbox: the last code sent to each address (sign-in codes, 2FA e-mail codes, codes for an added e-mail). */
    val sentCodes = ConcurrentHashMap<String, String>()
    /** Whether the sign-in screen offers unsubscribing from e-mails. */
    var showUnsubscribeEmail = true
    /** Social networks offered for sign-in: the three the app's AuthApi has login calls for. */
    val socialNetworks = CopyOnWriteArrayList(listOf("google", "vk", "facebook"))
    /** The codes the networks' login pages hand back (the pages themselves are not here), with their network. */
    val socialCodes = ConcurrentHashMap<String, String>()
    /** The user each network's account signs in as, by network. */
    private val socialUsers = ConcurrentHashMap<String, String>()
    private val scryptInputs = ConcurrentHashMap<String, String>()
    /** Per session: the user whose sign-in waits for the second factor. */
    private val pendingTwoFa = ConcurrentHashMap<String, String>()
    private val twoFaIds = ConcurrentHashMap<String, String>()
    /** The regions the feed can be set to. */
    val regions = CopyOnWriteArrayList(listOf(Region("global", "Global"), Region("us", "United States")))
    /** The banners (BTO) on offer: id, display_date (ISO date), duration_sec, url. */
    val btoBanners = CopyOnWriteArrayList<JsonObject>()
    /** The banner views the app reported (view-bto-v2), oldest first. */
    val bannerViews = CopyOnWriteArrayList<JsonElement>()
    /** The files uploaded for posting (their file_url), with their bodies. */
    val uploadedFiles = ConcurrentHashMap<String, String>()
    /** The complaint options of each kind of object: two reasons, each with its sub-reasons. */
    val complaintOptions: Map<String, CopyOnWriteArrayList<ComplaintOption>> = listOf("user", "challenge", "media", "comment", "ads").associateWith {
        CopyOnWriteArrayList(listOf(
            ComplaintOption("spam", "Spam"), ComplaintOption("spam-ads", "Advertising", "spam"),
            ComplaintOption("abuse", "Abusive content"), ComplaintOption("abuse-hate", "Hate speech", "abuse"),
            ComplaintOption("abuse-violence", "Violence", "abuse"),
        ))
    }
    /** The complaints sent, oldest first. */
    val complaints = CopyOnWriteArrayList<Complaint>()
    /** Every request the app sent, newest last, so a run can show what reached the server. */
    val requests = CopyOnWriteArrayList<Request>()
    /** The views keys of the ad videos whose views were reported, in order. */
    val adViews = CopyOnWriteArrayList<String>()
    /** Files served as they are, by path (e.g. "media/v1.mp4": a video's bytes). */
    val files = ConcurrentHashMap<String, ByteArray>()
    private val json = Json { ignoreUnknownKeys = true }

    /** Starts on loopback and returns the base URL to give the app (ends with a slash). */
    fun start(): String {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { exchange -> serve(exchange) }
        // Requests are served side by side, as a server does: one slow answer holds up no other.
        http.executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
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
        files[uri.path.trimStart('/')]?.let { bytes ->
            exchange.responseHeaders.set("Content-Type", "video/mp4")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            return exchange.responseBody.use { it.write(bytes) }
        }
        val reply = try {
            handle(request)
        } catch (e: Exception) {
            error(400, "validation_error")
        }
        val bytes = reply.body.toByteArray()
        exchange.responseHeaders.set("Content-Type", if (reply.body.startsWith("<")) "text/html" else "application/json")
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
        if (upgradeRequired) return error(426, "upgrade_required")

        // Session creation and refresh are the only calls made without a valid access token.
        // A request carrying a signed-in user's valid token (the app asks at every start) keeps that user signed in.
        if (path == "v3/auth/session" && method == "POST") {
            val userId = bearer?.let { sessions[it] }?.userId
            val (access, refresh) = issueSession(userId)
            return ok(tokens(access, refresh, userId))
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

        authCall(path, method, body, request, bearer, me)?.let { return it }
        complaintCall(path, segments, method, body, me)?.let { return it }
        return when {
            path == "v3/auth/session" && method == "DELETE" -> {
                sessions.remove(bearer)
                ok(JsonObject(emptyMap()))
            }
            path == "v2/settings" -> ok(settings())
            // Posting a video: upload targets for the file and its preview, the PUT of each file, then the confirmation.
            path == "v3/feed/get_upload_media_url_v1" -> if (me == null) error(403, "authorization.required") else ok(buildJsonObject {
                put("items", JsonArray(listOf("media" to "mp4", "preview" to "jpg").map { (type, ext) ->
                    val file = "files/${UUID.randomUUID()}.$ext"
                    buildJsonObject {
                        put("type", type)
                        put("object", buildJsonObject {
                            put("upload_url", "http://127.0.0.1:${web!!.address.port}/upload/$file")
                            put("upload_headers", JsonObject(emptyMap()))
                            put("file_url", file)
                            put("upload_url_expires", java.time.Instant.now().plusSeconds(3600).toString())
                        })
                    }
                }))
            })
            segments[0] == "upload" && method == "PUT" -> { uploadedFiles[path.removePrefix("upload/")] = request.body; ok(JsonObject(emptyMap())) }
            path == "v3/feed/confirm_media_upload_v1" && method == "POST" -> {
                val file = body?.get("media_url")?.jsonPrimitive?.contentOrNull
                if (me == null) return error(403, "authorization.required")
                if (file == null || !uploadedFiles.containsKey(file)) return error(422, "value_error")
                val posted = Media(UUID.randomUUID().toString(), me, body["media_description"]?.jsonPrimitive?.contentOrNull,
                    listOf(Media.Stream("http://127.0.0.1:${web!!.address.port}/upload/$file", 1_000_000, "h264")),
                    body["preview_url"]?.jsonPrimitive?.contentOrNull.orEmpty(), System.currentTimeMillis() / 1000,
                    challengeId = body["parent_resource_id"]?.jsonPrimitive?.contentOrNull, status = "wait")
                media += posted
                ok(buildJsonObject { put("id", posted.id); put("media_id", posted.id); put("author_id", me) })
            }
            path == "v3/admin/check" -> ok(buildJsonObject { put("admin", adminAnswer) })
            path == "v2/users/search" -> {
                val query = url.queryParameter("query").orEmpty()
                userList(users.values.filter { it.userName.contains(query, ignoreCase = true) }, me)
            }
            segments.size == 3 && segments[0] == "v2" && segments[1] == "users" -> {
                val user = users[segments[2]] ?: return when {
                    method != "DELETE" -> error(404, "user.not_found")
                    segments[2] in deletedUsers -> error(410, "already_deleted")
                    else -> error(404, "not_found")
                }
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
                        if (challenges.any { it.authorId == user.id && challengeState(it) in setOf("created", "started") }) {
                            return error(403, "user_has_active_challenge")
                        }
                        users.remove(user.id)
                        deletedUsers += user.id
                        ok(JsonObject(emptyMap()))
                    }
                    else -> error(405, "method_not_allowed")
                }
            }
            // Adding an e-mail to one's profile (email.add.data.EmailAddApi): a code is mailed, then confirmed.
            segments.size in 4..5 && segments[0] == "v2" && segments[1] == "users" && segments[3] == "email" -> {
                val user = users[segments[2]] ?: return error(404, "not_found.user")
                if (me != user.id) return error(403, "authorization.required")
                val email = body?.get("email")?.jsonPrimitive?.contentOrNull.orEmpty()
                if (user.email != null) return error(403, "already_filled.email")
                if (users.values.any { it.email == email }) return error(403, "already_used.email")
                when {
                    segments.size == 4 && method == "PUT" -> sentCodes[email] = newCode()
                    segments.getOrNull(4) == "verify" && method == "POST" -> {
                        if (sentCodes[email] == null || sentCodes[email] != body?.get("code")?.jsonPrimitive?.contentOrNull) return error(403, "verification_code.invalid")
                        sentCodes.remove(email)
                        user.email = email
                    }
                    else -> return error(404, "not_found")
                }
                ok(JsonObject(emptyMap()))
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
                        if (segments[3] == "block") blocks += me to user.id else blocks -= me to user.id
                        ok(publicUser(user, me))
                    }
                    "media" -> mediaPage(media.filter { it.authorId == user.id && visible(it, me) }.sortedByDescending { it.createdAt },
                        url.queryParameter("page_token"), me)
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
            path == "v2/media/search" -> {
                val query = url.queryParameter("query").orEmpty()
                mediaPage(media.filter { visible(it, me) && it.title.orEmpty().contains(query, ignoreCase = true) }
                    .sortedByDescending { it.createdAt }, url.queryParameter("page_token"), me)
            }
            path == "v2/media/view" && method == "POST" -> {
                val items = body?.get("media") as? JsonArray ?: return error(400, "validation_error")
                items.forEach { item -> media.find { it.id == item.jsonObject["media_id"]?.jsonPrimitive?.contentOrNull }?.let { it.views++ } }
                ok(JsonObject(emptyMap()))
            }
            // An ad video's view (SystemVideoApi): the views are kept by their views key.
            path == "v1/mediaview/view-avideo-v1" && method == "POST" -> {
                (body?.get("views") as? JsonArray ?: return error(400, "validation_error")).forEach { adViews += it.jsonObject["view_mixin"]?.jsonPrimitive?.contentOrNull.orEmpty() }
                ok(JsonObject(emptyMap()))
            }
            // A challenge's voting show is served under its video's id here.
            segments.size == 5 && path.startsWith("v2/media/shows/") && method == "POST" -> {
                val target = media.find { it.id == segments[3] } ?: return error(404, "not_found")
                when (segments[4]) {
                    "view" -> target.views++
                    "vote" -> target.votedBy += me ?: return error(403, "authorization.required")
                    else -> return error(404, "not_found")
                }
                ok(JsonObject(emptyMap()))
            }
            // The following feed: the videos of the authors the viewer follows, newest first; the page token is the offset.
            path == "v2/media/feed/following" -> {
                if (me == null) return error(403, "authorization.required")
                val list = media.filter { m -> visible(m, me) && (me to m.authorId) in follows }.sortedByDescending { it.createdAt }
                val start = url.queryParameter("page_token")?.toIntOrNull() ?: 0
                val size = url.queryParameter("page_size")?.toIntOrNull() ?: 10
                ok(buildJsonObject {
                    put("media", JsonArray(list.drop(start).take(size).map { legacyVideo(it, me) }))
                    put("page_token", url.queryParameter("page_token"))
                    put("next_page_token", if (start + size < list.size) "${start + size}" else null)
                    put("prev_page_token", JsonNull)
                    put("recommendation_id", JsonNull)
                })
            }
            segments.size in 3..4 && segments[0] == "v2" && segments[1] == "media" -> mediaCall(segments[2], segments.getOrNull(3), method, me)
            path.startsWith("v3/comments/") -> commentCall(segments.last(), body, me)
            // Mention suggestions: the users whose name starts with the typed word (its leading @s left out).
            path == "v3/search/list_suggestions_v1" -> body?.get("query")?.jsonPrimitive?.contentOrNull?.trimStart('@').let { query ->
                ok(buildJsonObject { put("items", JsonArray(users.values.filter { query != null && it.userName.startsWith(query, ignoreCase = true) }.sortedBy { it.userName }.map { u ->
                    buildJsonObject {
                        put("type", "user")
                        putJsonObject("object") { put("id", u.id); put("name", u.personName ?: u.userName); put("username", u.userName); put("avatar", u.avatarUrl ?: ""); put("is_verified", false) }
                    }
                })) })
            }
            path == "v2/challenges/search" -> {
                val query = url.queryParameter("query").orEmpty()
                challengePage(challenges.filter { it.title.contains(query, ignoreCase = true) }, url.queryParameter("page_token"), 20, me)
            }
            path == "v3/challenges/discover" -> {
                val status = body?.get("filter")?.jsonObject?.get("status")?.jsonPrimitive?.contentOrNull
                val found = challenges.filter { status == null || challengeState(it) == status }
                val sort = body?.get("sort")?.jsonObject
                val sorted = when (sort?.get("parameter")?.jsonPrimitive?.contentOrNull) {
                    "reward" -> found.sortedBy { it.reward?.jsonObject?.get("amount")?.jsonPrimitive?.contentOrNull?.toBigDecimalOrNull() }
                    else -> found.sortedBy { it.startingAt }
                }
                val ordered = if (sort?.get("order")?.jsonPrimitive?.contentOrNull == "desc") sorted.reversed() else sorted
                challengePage(ordered, body?.get("page_token")?.jsonPrimitive?.contentOrNull, 20, me)
            }
            // No card is registered here (there is no billing): a user's list holds only the cards a test put on file.
            segments.size == 5 && path.startsWith("v2/payment/users/") && segments[4] == "cards" && method == "GET" ->
                if (me == segments[3]) ok(JsonArray(cards[me].orEmpty().mapIndexed { i, (id, last4) -> buildJsonObject {
                    put("card_id", id); put("card_type", "visa"); put("last_4_card_number", last4)
                    put("is_default", i == 0); put("added_at", 0L); put("card_status", "active")
                } })) else error(403, "authorization.required")
            // Registering a card is billing's page, which never completes here: the link leads to the stand-in's page below.
            segments.size == 5 && path.startsWith("v2/payment/users/") && segments[4] == "card-register-link" ->
                if (me == segments[3]) ok(buildJsonObject { put("card_register_link", "http://127.0.0.1:${web!!.address.port}/card-register/$me") })
                else error(403, "authorization.required")
            segments[0] == "card-register" -> Reply(200, "<html><body>Billing is not here: no card is registered.</body></html>")
            // The default card leads the user's list; a deleted one leaves it.
            segments.size >= 6 && path.startsWith("v2/payment/users/") && segments[4] == "cards" && (method == "DELETE" || segments.getOrNull(6) == "default") -> {
                if (me != segments[3]) return error(403, "authorization.required")
                val list = cards[segments[3]] ?: return error(404, "not_found")
                val card = list.find { it.first == segments[5] } ?: return error(404, "not_found")
                list.remove(card)
                if (method == "DELETE") return ok(buildJsonObject { put("card_id", card.first); put("is_deleted", true) })
                list.add(0, card)
                ok(buildJsonObject {
                    put("card_id", card.first); put("card_type", "visa"); put("last_4_card_number", card.second)
                    put("is_default", true); put("added_at", 0L); put("card_status", "active")
                })
            }
            segments.size == 5 && path.startsWith("v2/challenges/authors/") && segments[4] == "challenges" ->
                challengePage(challenges.filter { it.authorId == segments[3] }, url.queryParameter("page_token"),
                    url.queryParameter("page_size")?.toIntOrNull() ?: 20, me)
            path == "v2/challenges" && method == "POST" -> {
                if (me == null) return error(403, "authorization.required")
                val data = body ?: return error(400, "validation_error")
                fun str(key: String) = data[key]?.jsonPrimitive?.contentOrNull
                val duration = data["duration"]?.jsonObject ?: return error(400, "validation_error")
                val starting = duration["starting_at"]?.jsonPrimitive?.contentOrNull?.toLongOrNull() ?: return error(400, "validation_error")
                val finishing = duration["finishing_at"]?.jsonPrimitive?.contentOrNull?.toLongOrNull() ?: return error(400, "validation_error")
                val title = str("challenge_title")
                if (title.isNullOrBlank() || finishing <= starting) return error(400, "validation_error")
                val created = Challenge(
                    id = UUID.randomUUID().toString(), authorId = me, title = title, description = str("challenge_description"),
                    location = data["location"]?.takeIf { it !is JsonNull }, locationDescription = str("location_description"),
                    startingAt = starting, finishingAt = finishing,
                    // The request gives no voting time: here the voting lasts as long as the challenge ran.
                    votingFinishingAt = finishing + (finishing - starting),
                    reward = data["reward"]?.takeIf { it !is JsonNull }, cardId = str("card_id"),
                )
                challenges += created
                ok(challenge(created, me))
            }
            segments.size >= 3 && segments[0] == "v2" && segments[1] == "challenges" -> {
                val target = challenges.find { it.id == segments[2] } ?: return error(404, "not_found.challenge")
                when (segments.getOrNull(3)) {
                    null -> when (method) {
                        "GET" -> {
                            target.views++
                            ok(challenge(target, me))
                        }
                        "DELETE" -> {
                            if (me != target.authorId) return error(403, "action_blocked")
                            challenges.remove(target)
                            ok(JsonObject(emptyMap()))
                        }
                        else -> error(405, "method_not_allowed")
                    }
                    "media" -> {
                        val entered = media.filter { it.challengeId == target.id && visible(it, me) }
                        // The second stage is the voting show: most voted first.
                        mediaPage(if (url.queryParameter("stage") == "second") entered.sortedByDescending { it.votedBy.size }
                            else entered.sortedByDescending { it.createdAt }, url.queryParameter("page_token"), me)
                    }
                    "share" -> {
                        target.reposts++
                        ok(JsonObject(emptyMap()))
                    }
                    "follow" -> {
                        if (me == null) return error(403, "authorization.required")
                        target.followers += me
                        ok(challenge(target, me))
                    }
                    // The payment page belongs to the billing service, which is not here: the link leads
                    // nowhere on loopback and the challenge stays unpaid.
                    "charge" -> {
                        if (me != target.authorId) return error(403, "action_blocked")
                        charges += target.id to (body?.get("card_id")?.jsonPrimitive?.contentOrNull ?: return error(400, "validation_error"))
                        ok(buildJsonObject { put("charge_link", "http://127.0.0.1:${web!!.address.port}/pay/${target.id}") })
                    }
                    // Paying goes through the billing service, which is not here: the retry is taken
                    // and the challenge stays unpaid.
                    "refill" -> if (me == target.authorId) ok(JsonObject(emptyMap())) else error(403, "action_blocked")
                    else -> error(404, "not_found")
                }
            }
            path == "v3/redirect/redirect-user-v2" -> {
                redirects += body ?: return error(400, "validation_error")
                ok(JsonObject(emptyMap()))
            }
            // The device info the app sends on its session (the install ids, push token and session token).
            path == "v3/auth/session/device" && method == "PUT" -> ok(JsonObject(emptyMap()))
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
            path == "v3/feed/get_feed_v1" && method == "POST" -> {
                val pageToken = body?.get("page_token")?.jsonPrimitive?.contentOrNull
                val algorithm = body?.get("algorithm")?.jsonPrimitive?.contentOrNull
                feedPage(algorithm, pageToken, me)
            }
            // The banners dated on or after the app's current date (ISO dates compare as text).
            path == "v3/banner/get-bto-v2" && method == "POST" -> {
                val today = body?.get("current_date")?.jsonPrimitive?.contentOrNull ?: return error(400, "validation_error")
                ok(buildJsonObject { put("banners", JsonArray(btoBanners.filter { it["display_date"]!!.jsonPrimitive.content >= today })) })
            }
            path == "v3/banner/view-bto-v2" && method == "POST" -> {
                bannerViews.addAll(body?.get("views") as? JsonArray ?: return error(400, "validation_error"))
                ok(JsonObject(emptyMap()))
            }
            path == "v3/feed/system/rate" -> {
                frameRates += body ?: return error(400, "validation_error")
                ok(JsonObject(emptyMap()))
            }
            else -> error(404, "not_found")
        }
    }

    /**
     * One page of the recommended feed: the videos the viewer may see (not blocked, private only
     * to their author, not hidden by the viewer, author not blocked by the viewer), ranked by the algorithm ("popular": most liked
     * and viewed first; anything else: newest first). The page token is the offset of the page.
     */
    private fun feedPage(algorithm: String?, pageToken: String?, me: String?, size: Int = 10): Reply {
        val hidden = me?.let { hiddenMedia[it] }.orEmpty()
        val visible = media.filter { m ->
            !m.isBlocked && (!m.isPrivate || m.authorId == me) && m.id !in hidden && m.authorId !in deletedUsers && (me to m.authorId) !in blocks
        }
        val ranked = when (algorithm) {
            "popular" -> visible.sortedWith(compareByDescending<Media> { mediaLikes[it.id].orEmpty().size }.thenByDescending { it.views })
            else -> visible.sortedByDescending { it.createdAt }
        }
        val start = pageToken?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        return ok(buildJsonObject {
            put("items", JsonArray((if (start == 0) feedCards else emptyList()) + ranked.drop(start).take(size).map { feedVideo(it, me) }))
            put("next_page_token", if (start + size < ranked.size) "${start + size}" else null)
        })
    }

    /** Not blocked, private only to its author, not hidden by the viewer, author not deleted. */
    private fun visible(m: Media, me: String?) =
        !m.isBlocked && (!m.isPrivate || m.authorId == me) && m.id !in me?.let { hiddenMedia[it] }.orEmpty() && m.authorId !in deletedUsers

    /**
     * One video (GET; DELETE: its author's deletes it, a signed-in viewer's hides it from that viewer)
     * and its like (POST, DELETE) and share counter.
     */
    private fun mediaCall(id: String, action: String?, method: String, me: String?): Reply {
        if (id in deletedMedia) return error(404, "deleted")
        val target = media.find { it.id == id } ?: return error(422, "value_error")
        if (target.isBlocked && action != null) return error(403, "blocked_by_moderator")
        return when (action) {
            null -> when (method) {
                "GET" -> if (target.isBlocked) error(403, "blocked_by_moderator")
                    else if (target.isPrivate && target.authorId != me) error(403, "forbidden") else ok(legacyVideo(target, me))
                "DELETE" -> {
                    if (me != null && me != target.authorId) {
                        hiddenMedia.getOrPut(me) { ConcurrentHashMap.newKeySet() } += id
                        return ok(JsonObject(emptyMap()))
                    }
                    if (me != target.authorId) return error(403, "forbidden")
                    media.remove(target)
                    deletedMedia += id
                    ok(JsonObject(emptyMap()))
                }
                else -> error(405, "method_not_allowed")
            }
            "like" -> {
                if (me == null) return error(403, "authorization.required")
                if (me in actionBlockedUsers) return error(403, "action.blocked_by_moderator")
                val likes = mediaLikes.getOrPut(id) { ConcurrentHashMap.newKeySet() }
                if (method == "DELETE") likes -= me else likes += me
                ok(JsonObject(emptyMap()))
            }
            "share" -> {
                target.shares++
                ok(JsonObject(emptyMap()))
            }
            else -> error(404, "not_found")
        }
    }

    /** A page of videos as the media API lists them; the page token is the offset. */
    private fun mediaPage(list: List<Media>, pageToken: String?, me: String?, size: Int = 20): Reply {
        val start = pageToken?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        return ok(buildJsonObject {
            put("items", JsonArray(list.drop(start).take(size).map { legacyVideo(it, me) }))
            put("next_page_token", if (start + size < list.size) "${start + size}" else null)
        })
    }

    /** A video in the media API's form. */
    private fun legacyVideo(m: Media, me: String?) = buildJsonObject {
        val challenge = m.challengeId?.let { id -> challenges.find { it.id == id } }
        val author = users[m.authorId] ?: User(m.authorId, "", null, null)
        put("media_id", m.id)
        putJsonObject("counters") {
            put("reposts", m.shares)
            put("likes", mediaLikes[m.id].orEmpty().size)
            put("comments", comments.count { it.mediaId == m.id && !it.isDeleted })
            put("views", m.views)
        }
        put("is_liked", me != null && me in mediaLikes[m.id].orEmpty())
        put("media_description", m.title)
        put("created_at", m.createdAt)
        putJsonArray("categories") { }
        put("author", publicUser(author, me))
        put("preview_url", m.thumbnailUrl)
        put("thumbnail_url", m.thumbnailUrl)
        put("media_url", m.streams.maxByOrNull { it.bitrate }?.url)
        // The qualities the media API names: H.264 streams from the lowest bitrate up, and H.265.
        val (h265, h264) = m.streams.sortedBy { it.bitrate }.partition { it.codec == "hevc" || it.codec == "h265" }
        putJsonObject("media_urls") {
            listOf("h264_low", "h264_medium", "h264_high").forEachIndexed { i, key -> put(key, h264.getOrNull(i)?.url) }
            put("h265_high", h265.lastOrNull()?.url)
        }
        if (challenge != null) putJsonObject("parent_resource_reference") {
            put("resource_type", "challenge")
            put("resource_id", challenge.id)
            put("resource_title", challenge.title)
        }
        put("is_deleted", false)
        put("is_deletable", me == m.authorId)
        put("is_hidable", me != null && me != m.authorId)
        put("is_blocked", m.isBlocked)
        put("is_reportable", me != null && me != m.authorId)
        put("moderation_status", m.status)
        put("is_votable", me != null && challenge != null && challengeState(challenge) == "acceptance_is_complete")
        put("is_voted", me != null && me in m.votedBy)
        put("votes", m.votedBy.size)
        put("show_views", m.views)
        put("allow_comments", true)
    }

    private fun image(url: String?) = buildJsonObject {
        put("blur", "")
        putJsonArray("img") { if (url != null) add(buildJsonObject { put("url", url); put("w", ""); put("h", "") }) }
    }

    /** A video as a "user-video-v2" feed item. */
    private fun feedVideo(m: Media, me: String?) = buildJsonObject {
        val author = users[m.authorId]
        val challenge = m.challengeId?.let { id -> challenges.find { it.id == id } }
        put("type", "user-video-v2")
        putJsonObject("object") {
            put("id", m.id)
            putJsonObject("info") {
                put("download_url", m.streams.maxByOrNull { it.bitrate }?.url)
                putJsonArray("bitrates") {
                    m.streams.forEach { add(buildJsonObject { put("url", it.url); put("bitrate", it.bitrate); put("codec", it.codec) }) }
                }
                put("scroll", JsonNull)
                put("frame1", image(m.thumbnailUrl))
            }
            putJsonObject("legacy") { put("title", m.title); put("status", m.status) }
            putJsonObject("actions") {
                put("delete", me == m.authorId)
                put("report", me != null && me != m.authorId)
                put("comment", me != null)
                put("hide", me != null && me != m.authorId)
            }
            if (challenge != null) {
                putJsonObject("frame") {
                    put("count", m.votedBy.size)
                    put("text", challenge.title)
                    put("is_active", challengeState(challenge) == "acceptance_is_complete")
                    put("is_voted", me != null && me in m.votedBy)
                    put("is_hidden", challenge.reward != null)
                    putJsonObject("source") { put("type", "challenge"); put("id", challenge.id) }
                }
            }
            putJsonObject("author") {
                put("id", m.authorId)
                put("name", author?.userName ?: "")
                put("is_verified", false)
                put("is_following", me != null && (me to m.authorId) in follows)
                put("avatar", image(author?.avatarUrl))
                put("is_followable", me != null && me != m.authorId)
                put("is_blockable", me != null && me != m.authorId)
            }
            putJsonObject("like") {
                put("count", mediaLikes[m.id].orEmpty().size)
                put("is_liked", me != null && me in mediaLikes[m.id].orEmpty())
            }
            putJsonObject("downloads") { put("count", m.downloads) }
            putJsonObject("views") { put("count", m.views) }
            putJsonObject("comments") { put("count", comments.count { it.mediaId == m.id && !it.isDeleted }) }
            putJsonObject("file") { putJsonObject("thumbnail") { put("url", m.thumbnailUrl) } }
            put("thumbnail", image(m.thumbnailUrl))
            putJsonObject("flags") {
                put("is_private", m.isPrivate)
                put("is_age_limit", m.isAgeLimit)
                put("is_blocked", m.isBlocked)
            }
        }
    }

    private fun newCode() = (100000..999999).random().toString()

    /** Sign-in by e-mail code (behind a scrypt proof of work) and the second factor; null: not an auth call. */
    private fun authCall(path: String, method: String, body: JsonObject?, request: Request, bearer: String?, me: String?): Reply? {
        fun str(key: String) = body?.get(key)?.jsonPrimitive?.contentOrNull
        // A finished sign-in: the user's session, or, while the second factor is due, a session without the user that
        // the password check or a PIN-signed repeat of the call completes.
        fun signedIn(user: User, isNew: Boolean, done: () -> Unit = {}): Reply {
            if (user.twoFaPassword != null && twoFaIds[request.getHeader("X-Nuts-2FA-Id").orEmpty()] != user.id && !signedWithPin(request, user)) {
                val (access, refresh) = issueSession(null)
                pendingTwoFa[access] = user.id
                return ok(buildJsonObject {
                    put("access_token", access); put("refresh_token", refresh); put("user_id", user.id)
                    put("is_new", false); put("required_2fa", true)
                })
            }
            done()
            val (access, refresh) = issueSession(user.id)
            return ok(buildJsonObject {
                put("access_token", access); put("refresh_token", refresh); put("user_id", user.id)
                put("is_new", isNew); put("required_2fa", false)
            })
        }
        // Social sign-in: login gives the network's page (not served here) with the code it hands back in the app's
        // auth/social link; the callback trades that code for the network account's user.
        Regex("v3/auth/oauth/(\\w+)/(login|callback)").matchEntire(path)?.destructured?.let { (network, step) ->
            if (network !in socialNetworks) return error(404, "not_found")
            if (step == "login") {
                val code = UUID.randomUUID().toString()
                socialCodes[code] = network
                return ok(buildJsonObject { put("redirect_url", "https://$network.example/oauth?state=from_$network&code=$code") })
            }
            if (socialCodes.remove(request.url.toHttpUrl().queryParameter("code").orEmpty()) != network) return error(403, "verification_code.invalid")
            val existing = socialUsers[network]?.let { users[it] }
            val user = existing ?: User(UUID.randomUUID().toString(), "user" + (users.size + 1), null, null).also { users[it.id] = it }
            socialUsers[network] = user.id
            return signedIn(user, existing == null)
        }
        return when (path) {
            "v3/auth/feature-toggles" -> ok(buildJsonObject { put("show_unsubscribe_email", showUnsubscribeEmail) })
            "v3/auth/available" -> ok(buildJsonObject { put("available", JsonArray(socialNetworks.map { JsonPrimitive(it) })) })
            "v3/auth/challenge" -> {
                val input = UUID.randomUUID().toString()
                val salt = UUID.randomUUID().toString()
                scryptInputs[input] = salt
                ok(buildJsonObject { put("input", input); put("salt", salt); put("N", 1024); put("r", 8); put("p", 1); put("dklen", 32) })
            }
            "v3/auth/email" -> {
                val email = str("email").orEmpty()
                if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) return error(422, "value_error.email")
                // The hash must be the scrypt key of an input this server handed out, as lowercase hex.
                val solved = scryptInputs.entries.any { (input, salt) ->
                    com.lambdaworks.crypto.SCrypt.scrypt(input.toByteArray(), salt.toByteArray(), 1024, 8, 1, 32)
                        .joinToString("") { "%02x".format(it) } == str("hash")
                }
                if (!solved) return error(400, "validation_error")
                sentCodes[email] = newCode()
                ok(JsonObject(emptyMap()))
            }
            "v3/auth/email/verify" -> {
                val email = str("email").orEmpty()
                if (sentCodes[email] == null || sentCodes[email] != str("code")) return error(403, "verification_code.invalid")
                val existing = users.values.find { it.email == email }
                val user = existing ?: User(UUID.randomUUID().toString(), "user" + (users.size + 1), null, null, email = email)
                    .also { users[it.id] = it }
                signedIn(user, existing == null) { sentCodes.remove(email) }
            }
            "v2/users/2fa/verify" -> {
                val user = (me ?: bearer?.let { pendingTwoFa[it] })?.let { users[it] } ?: return error(403, "authorization.required")
                if (user.twoFaPassword == null || user.twoFaPassword != str("password")) return error(403, "authorization.incorrect_password")
                val id = UUID.randomUUID().toString()
                twoFaIds[id] = user.id
                ok(buildJsonObject { put("id_2fa", id) })
            }
            // The PIN's public key, registered under the 2FA id a password check just gave out.
            "v2/users/2fa/pincode-key" -> {
                val user = twoFaIds[request.getHeader("X-Nuts-2FA-Id").orEmpty()]?.let { users[it] }
                    ?: return error(403, "authorization.2fa.invalid_key")
                user.pinKey = str("public_key") ?: return error(400, "validation_error")
                ok(JsonObject(emptyMap()))
            }
            "v2/users/2fa/password" -> {
                val user = me?.let { users[it] } ?: return error(403, "authorization.required")
                when (method) {
                    "POST" -> user.twoFaPassword = str("new_password") ?: return error(400, "validation_error")
                    "PUT" -> {
                        if (user.twoFaPassword != str("old_password")) return error(403, "authorization.incorrect_password")
                        user.twoFaPassword = str("new_password") ?: return error(400, "validation_error")
                    }
                    "DELETE" -> {
                        if (user.twoFaPassword != str("password")) return error(403, "authorization.incorrect_password")
                        user.twoFaPassword = null
                    }
                    else -> return error(405, "method_not_allowed")
                }
                user.is2faEnabled = user.twoFaPassword != null
                ok(JsonObject(emptyMap()))
            }
            "v2/users/2fa/email" -> {
                val user = me?.let { users[it] } ?: return error(403, "authorization.required")
                sentCodes[user.email ?: return error(403, "action_blocked")] = newCode()
                ok(JsonObject(emptyMap()))
            }
            "v2/users/2fa/email/verify" -> {
                val user = me?.let { users[it] } ?: return error(403, "authorization.required")
                if (user.email == null || sentCodes[user.email!!] != str("verification_code")) return error(403, "verification_code.invalid")
                sentCodes.remove(user.email!!)
                ok(JsonObject(emptyMap()))
            }
            "v2/users/subscribe_email" -> {
                val user = me?.let { users[it] } ?: return error(403, "authorization.required")
                user.emailSubscriptions = body?.get("subscriptions")?.let { list -> (list as JsonArray).map { it.jsonPrimitive.content } }.orEmpty()
                ok(JsonObject(emptyMap()))
            }
            else -> null
        }
    }

    /** Whether the request carries the signature of the user's PIN key over its path and body, as the app signs them. */
    private fun signedWithPin(request: Request, user: User): Boolean {
        val pem = String(java.util.Base64.getMimeDecoder().decode(user.pinKey ?: return false))
        val key = java.security.KeyFactory.getInstance("RSA").generatePublic(java.security.spec.X509EncodedKeySpec(
            java.util.Base64.getMimeDecoder().decode(pem.replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", ""))))
        val url = request.url.toHttpUrl()
        val signed = buildJsonObject {
            put("urlPath", url.encodedPath + (url.encodedQuery?.let { "?$it" } ?: ""))
            put("body", request.body)
        }.toString().replace("\\", "")
        val sign = java.util.Base64.getDecoder().decode(request.getHeader("X-Nuts-2FA-Sign") ?: return false)
        return java.security.Signature.getInstance("SHA256withRSA").run { initVerify(key); update(signed.toByteArray()); verify(sign) }
    }

    /** A paid challenge waits for its author's payment, which never arrives here; the others follow the clock. */
    private fun challengeState(c: Challenge): String {
        val now = System.currentTimeMillis() / 1000
        return when {
            c.id in failedPayments -> "author_payment_failed"
            c.reward != null -> "author_payment_pending"
            now < c.startingAt -> "created"
            now < c.finishingAt -> "started"
            now < c.votingFinishingAt -> "acceptance_is_complete"
            else -> "finished"
        }
    }

    private fun challenge(c: Challenge, me: String?) = buildJsonObject {
        put("challenge_id", c.id)
        put("card_id", c.cardId)
        put("challenge_title", c.title)
        put("challenge_description", c.description)
        put("location", c.location ?: JsonNull)
        put("location_description", c.locationDescription)
        putJsonObject("duration") {
            put("starting_at", c.startingAt)
            put("finishing_at", c.finishingAt)
            put("voting_finishing_at", c.votingFinishingAt)
        }
        put("reward", c.reward ?: JsonNull)
        put("author", users[c.authorId]?.let { publicUser(it, me) } ?: JsonNull)
        putJsonObject("counters") {
            put("likes_count", 0)
            put("views", c.views)
            put("media", c.media)
            put("reposts", c.reposts)
        }
        val state = challengeState(c)
        put("is_accepted", false)
        putJsonObject("subscriptions") { put("is_following", me != null && me in c.followers) }
        put("is_acceptable", me != null && state == "started")
        put("is_followable", me != null && me != c.authorId)
        put("is_deletable", me == c.authorId)
        put("is_reportable", me != null && me != c.authorId)
        put("challenge_state", state)
        put("is_challenge_winner", false)
        put("is_paid_through_support", false)
    }

    private fun challengePage(list: List<Challenge>, pageToken: String?, size: Int, me: String?): Reply {
        val start = pageToken?.toIntOrNull() ?: 0
        return ok(buildJsonObject {
            put("challenges", JsonArray(list.drop(start).take(size).map { challenge(it, me) }))
            put("page_token", pageToken)
            put("next_page_token", if (start + size < list.size) "${start + size}" else null)
            put("prev_page_token", if (start > 0) "${maxOf(0, start - size)}" else null)
        })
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
            if (media.find { it.id == str("media_id") }?.isBlocked == true) return error(403, "blocked_by_moderator")
            val created = Comment(UUID.randomUUID().toString(), str("media_id").orEmpty(), str("parent_id"), me, text, System.currentTimeMillis() / 1000)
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
                // The video's author may delete the comments under it too.
                if (target.authorId != me && media.find { it.id == target.mediaId }?.authorId != me) return error(403, "action_blocked")
                target.isDeleted = true
            }
            else -> return error(404, "not_found")
        }
        return ok(JsonObject(emptyMap()))
    }

    /** The complaint option lists, and a complaint about a user, challenge, video, comment or ad (null: not a complaint call). */
    private fun complaintCall(path: String, segments: List<String>, method: String, body: JsonObject?, me: String?): Reply? {
        fun options(kind: String) = ok(JsonArray(complaintOptions.getValue(kind).map { o ->
            buildJsonObject { put("complaint_option_id", o.id); put("complaint_option_name", o.name); put("parent_id", o.parentId); put("description", o.description) }
        }))
        if (path.startsWith("v2/settings/complaint-options/") && method == "GET") {
            return if (segments.last() in complaintOptions) options(segments.last()) else error(404, "not_found")
        }
        if (method != "POST") return null
        if (path == "v3/feed/get_ads_complaint_reasons_v1") return options("ads")
        val (kind, objectId) = when {
            path == "v3/feed/create_ads_complaint_v1" -> "ads" to body?.get("frame_id")?.jsonPrimitive?.contentOrNull
            segments.last() != "complaint" -> return null
            segments.size == 4 && path.startsWith("v2/users/") -> "user" to segments[2]
            segments.size == 4 && path.startsWith("v2/challenges/") -> "challenge" to segments[2]
            segments.size == 4 && path.startsWith("v2/media/") -> "media" to segments[2]
            segments.size == 5 && path.startsWith("v2/media/comments/") -> "comment" to segments[3]
            else -> return null
        }
        if (me == null) return error(403, "authorization.required")
        val optionId = body?.get(if (kind == "ads") "complaint_reason_id" else "complaint_option_id")?.jsonPrimitive?.contentOrNull
        if (objectId == null || complaintOptions.getValue(kind).none { it.id == optionId }) return error(422, "validation_error")
        val known = when (kind) {
            "user" -> users.containsKey(objectId)
            "challenge" -> challenges.any { it.id == objectId }
            "media" -> media.any { it.id == objectId }
            "comment" -> comments.any { it.id == objectId }
            else -> true
        }
        if (!known) return error(404, "not_found")
        // A video takes one complaint from each user.
        if (kind == "media" && complaints.any { it.kind == kind && it.objectId == objectId && it.userId == me }) return error(409, "complaint.already_sent")
        complaints += Complaint(kind, objectId, optionId!!, me)
        return ok(buildJsonObject { put("ticket_id", UUID.randomUUID().toString()) })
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
        put("is_blocked", me != null && (me to user.id) in blocks)
        put("is_reportable", me != user.id)
        // What only the user itself sees of its account.
        if (me == user.id) {
            put("user_background_url", user.backgroundUrl)
            put("gender", user.gender)
            put("birthday_date", user.birthday)
            put("phone_masked", JsonNull)
            put("email_masked", user.email?.replaceBefore("@", user.email!!.take(1) + "***"))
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
            // Each @name of a known user is a mention token; positions count characters.
            put("tokens", JsonArray(Regex("@([\\w.]+)").findAll(c.text).mapNotNull { m ->
                val user = users.values.find { it.userName == m.groupValues[1] } ?: return@mapNotNull null
                buildJsonObject {
                    putJsonObject("pos") { put("from", c.text.codePointCount(0, m.range.first)); put("to", c.text.codePointCount(0, m.range.last + 1)) }
                    put("display_text", m.value)
                    putJsonObject("data") { put("type", "user"); putJsonObject("object") { put("id", user.id) } }
                }
            }.toList()))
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
