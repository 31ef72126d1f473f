/*
 * Moshi adapter that converts ApiUserList to and from a JSON object. fromJson reads keys in any
 * order into locals, using one list adapter and one String adapter shared by all three token keys,
 * and builds the object only after endObject. toJson writes the four keys in a fixed order.
 */
package us.calrivo.network.model.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ApiUserListJsonAdapter(moshi: Moshi) : JsonAdapter<ApiUserList>() {
    /**
     * Branch numbers in fromJson are positions in this list, so reordering the names means
     * renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("users", "page_token", "next_page_token", "prev_page_token")
    /**
     * MutableList::class.java is java.util.List, so this asks Moshi for its List<ApiPublicUser>
     * adapter.
     */
    private val usersAdapter: JsonAdapter<List<ApiPublicUser>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            ApiPublicUser::class.java
        ),
        emptySet(), "users"
    )
    private val pageTokenAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "pageToken"
    )

    override fun fromJson(reader: JsonReader): ApiUserList {
        var users: List<ApiPublicUser>? = null
        var pageToken: String? = null
        var nextPageToken: String? = null
        var prevPageToken: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for users throws here, while an absent users key throws only after
                // endObject; if the key repeats, the last list wins.
                0 -> users = usersAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "users",
                    "users",
                    reader
                )
                // Tokens accept null: {"users":[],"next_page_token":"abc"} gives nextPageToken
                // "abc" and leaves the other two tokens null.
                1 -> pageToken = pageTokenAdapter.fromJson(reader)
                2 -> nextPageToken = pageTokenAdapter.fromJson(reader)
                3 -> prevPageToken = pageTokenAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiUserList(
            users = users ?: throw Util.missingProperty("users", "users", reader),
            pageToken = pageToken,
            nextPageToken = nextPageToken,
            prevPageToken = prevPageToken
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiUserList?) {
        // Rejects a null value instead of writing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("users")
        usersAdapter.toJson(writer, value_.users)
        writer.name("page_token")
        pageTokenAdapter.toJson(writer, value_.pageToken)
        writer.name("next_page_token")
        pageTokenAdapter.toJson(writer, value_.nextPageToken)
        writer.name("prev_page_token")
        pageTokenAdapter.toJson(writer, value_.prevPageToken)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiUserList)"
}
