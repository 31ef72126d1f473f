// Stands in for the admin service of the app's server (its admin API is not in this tree): asks the
// server at the base-URL setting whether the account may use the admin tools. The server stand-in
// answers as a non-admin unless a test sets it otherwise.
package app.admin.access

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import ui.state.BaseUrlProvider

class AdminRepositoryStandIn(
    private val baseUrlProvider: BaseUrlProvider,
    private val client: OkHttpClient = OkHttpClient(),
) : AdminRepository {

    override suspend fun check(isForce: Boolean): Boolean = withContext(Dispatchers.IO) {
        val url = baseUrlProvider.serverConfig.baseUrl.toHttpUrl().newBuilder()
            .addPathSegments("v3/admin/check")
            .addQueryParameter("force", isForce.toString())
            .build()
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("admin check failed: HTTP ${response.code}")
            val body = Json.parseToJsonElement(response.body!!.string()).jsonObject
            body.getValue("data").jsonObject.getValue("admin").jsonPrimitive.boolean
        }
    }
}
