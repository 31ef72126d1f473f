/*
 * Converts ApiMediaCommentsPage to and from JSON for Moshi. A list adapter parses the comments
 * array and passes each element through the ApiMediaComment adapter, so one malformed comment
 * fails the whole page. The three token strings are optional.
 */
package us.calrivo.network.model.media.comment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ApiMediaCommentsPageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiMediaCommentsPage>() {

    private val options: JsonReader.Options = JsonReader.Options.of("comments",
        "page_token",
        "next_page_token",
        "prev_page_token")

    /**
     * Types.newParameterizedType builds the List<ApiMediaComment> type, so Moshi returns a
     * collection adapter; an empty array gives an empty list, not an error.
     */
    private val commentsAdapter: JsonAdapter<List<ApiMediaComment>> =
            moshi.adapter(com.squareup.moshi.Types.newParameterizedType(List::class.java,
            ApiMediaComment::class.java), emptySet(), "comments")

    /**
     * Declared nullable and used without null checks for all three tokens, so a missing key and a
     * JSON null both end up as null.
     */
    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "pageToken")

    override fun fromJson(reader: JsonReader): ApiMediaCommentsPage {
        var comments: List<ApiMediaComment>? = null
        var pageToken: String? = null
        var nextPageToken: String? = null
        var prevPageToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // "comments": null fails here with unexpectedNull, whereas an absent key fails
                // only later through missingProperty.
                0 -> comments = commentsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("comments", "comments", reader)
                1 -> pageToken = stringAdapter.fromJson(reader)
                2 -> nextPageToken = stringAdapter.fromJson(reader)
                3 -> prevPageToken = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"comments": [], "next_page_token": "b"} produces an empty list and
        // nextPageToken "b", with null for pageToken and prevPageToken.
        return ApiMediaCommentsPage(
            comments = comments ?: throw Util.missingProperty("comments", "comments", reader),
            pageToken = pageToken,
            nextPageToken = nextPageToken,
            prevPageToken = prevPageToken
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiMediaCommentsPage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("comments")
        commentsAdapter.toJson(writer, value_.comments)
        writer.name("page_token")
        // Null tokens go through the same nullable adapter, so whether their keys appear in the
        // output depends on the writer's serializeNulls setting.
        stringAdapter.toJson(writer, value_.pageToken)
        writer.name("next_page_token")
        stringAdapter.toJson(writer, value_.nextPageToken)
        writer.name("prev_page_token")
        stringAdapter.toJson(writer, value_.prevPageToken)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter" +
            "(ApiMediaCommentsPage)"
}
